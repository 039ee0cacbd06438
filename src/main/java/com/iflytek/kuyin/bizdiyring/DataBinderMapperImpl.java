/*
 * The static block pairs each layout id with a 1-based index and each root tag with its layout id,
 * so TAGS, the id array and the switch in getDataBinder must keep the same order. getDataBinder
 * turns an inflated root into its binding after checking the root's tag, getLayoutId maps a tag
 * back to its layout id, and convertBrIdToString names variable ids from BR. collectDependencies
 * adds the data-binding library's own mapper alongside this one.
 */
package com.iflytek.kuyin.bizdiyring;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.kuyin.bizdiyring.databinding.BizDiyringSetringSuccessFragmentBindingImpl;
import com.iflytek.kuyin.bizdiyring.databinding.BizDiyringVideoBgmFragmentBindingImpl;
import com.iflytek.kuyin.bizdiyring.databinding.BizDiyringVideoBgmItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data-bound layouts (by id, or by their root tag) to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String[] TAGS = {"layout/biz_diyring_setring_success_fragment_0",
      "layout/biz_diyring_video_bgm_fragment_0", "layout/biz_diyring_video_bgm_item_0"};

  /**
   * A missing key reads as 0 from SparseIntArray, which getDataBinder takes to mean the layout is
   * not this module's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  private static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

  static {
    int[] ids = {R.layout.biz_diyring_setring_success_fragment, R.layout.biz_diyring_video_bgm_fragment,
        R.layout.biz_diyring_video_bgm_item};
    for (int i = 0; i < ids.length; i++) {
      INTERNAL_LAYOUT_ID_LOOKUP.put(ids[i], i + 1);
      sKeys.put(TAGS[i], ids[i]);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.biz_diyring_video_bgm_item maps to 3, so the root's tag must equal
    // TAGS[2], and the default case builds the item binding.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Null tells the caller that this mapper does not own the layout.
    if (localizedLayoutId <= 0) {
      return null;
    }
    final Object tag = view.getTag();
    // A root without a tag was not inflated from a data-binding layout, so this is an error rather
    // than a miss.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The tag must be exactly this layout's "layout/<name>_0" string; any other string means the
    // view came from a different layout.
    if (!TAGS[localizedLayoutId - 1].equals(tag)) {
      throw new IllegalArgumentException("The tag for " + TAGS[localizedLayoutId - 1] + " is invalid. Received: " + tag);
    }
    switch (localizedLayoutId) {
      case 1:
        return new BizDiyringSetringSuccessFragmentBindingImpl(bindingComponent, view);
      case 2:
        return new BizDiyringVideoBgmFragmentBindingImpl(bindingComponent, view);
      default:
        return new BizDiyringVideoBgmItemBindingImpl(bindingComponent, view);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // No layout of this module has several roots.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal = tag == null ? null : sKeys.get(tag);
    // Returns 0 for a null or unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);
    static {
      // Id 0 is named "_all", the id that stands for every variable at once.
      sKeys.put(0, "_all");
      sKeys.put(BR.presenter, "presenter");
      sKeys.put(BR.localvideo, "localvideo");
    }
  }
}
