/*
 * Maps this module's three data-binding layouts to their binding classes. A layout resource id is
 * first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local code. The root view's tag is
 * then checked against the expected "layout/<name>_0" string, and only an exact match builds the
 * binding. getLayoutId runs the same relation in reverse, from tag string to resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. collectDependencies returns
 * the base-adapters mapper as its single further mapper.
 */
package com.iflytek.kuyin.bizuser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.iflytek.kuyin.bizuser.databinding.BizUserVipRightsItemBindingImpl;
import com.iflytek.kuyin.bizuser.databinding.BizUserVipcenterBindingImpl;
import com.iflytek.kuyin.bizuser.databinding.BizUserVipcenterCardViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 means the
   * resource id is not one of this module's layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  private static final int LAYOUT_BIZUSERVIPRIGHTSITEM = 1;

  private static final int LAYOUT_BIZUSERVIPCENTER = 2;

  private static final int LAYOUT_BIZUSERVIPCENTERCARDVIEW = 3;

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.kuyin.bizuser.R.layout.biz_user_vip_rights_item, LAYOUT_BIZUSERVIPRIGHTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.kuyin.bizuser.R.layout.biz_user_vipcenter, LAYOUT_BIZUSERVIPCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.kuyin.bizuser.R.layout.biz_user_vipcenter_card_view, LAYOUT_BIZUSERVIPCENTERCARDVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the id is unknown here, and the method falls through to return null rather than
    // throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged view can't be checked against the expected tag, so it fails instead of being
      // bound blindly.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BIZUSERVIPRIGHTSITEM: {
          // The tag must equal this exact string; any other tag on a known layout throws and
          // reports the tag it received.
          if ("layout/biz_user_vip_rights_item_0".equals(tag)) {
            return new BizUserVipRightsItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for biz_user_vip_rights_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BIZUSERVIPCENTER: {
          if ("layout/biz_user_vipcenter_0".equals(tag)) {
            return new BizUserVipcenterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for biz_user_vipcenter is invalid. Received: " + tag);
        }
        case  LAYOUT_BIZUSERVIPCENTERCARDVIEW: {
          if ("layout/biz_user_vipcenter_card_view_0".equals(tag)) {
            return new BizUserVipcenterCardViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for biz_user_vipcenter_card_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An empty or null array returns null before any lookup, so views[0] is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags map to 0, the same "no layout" value the forward lookup uses; for example
    // "layout/biz_user_vipcenter_0" yields R.layout.biz_user_vipcenter.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
      // Only id 0 is registered, so any other id makes the SparseArray return null.
      String tmpVal = InnerBrLookup.sKeys.get(localId);
      return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings getDataBinder compares against, so the two tables must change
     * together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/biz_user_vip_rights_item_0", com.iflytek.kuyin.bizuser.R.layout.biz_user_vip_rights_item);
      sKeys.put("layout/biz_user_vipcenter_0", com.iflytek.kuyin.bizuser.R.layout.biz_user_vipcenter);
      sKeys.put("layout/biz_user_vipcenter_card_view_0", com.iflytek.kuyin.bizuser.R.layout.biz_user_vipcenter_card_view);
    }
  }
}
