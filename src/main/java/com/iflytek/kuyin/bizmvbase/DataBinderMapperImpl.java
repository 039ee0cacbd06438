/*
 * Maps layout resource ids and view tags to binding objects for four layouts in this module, for
 * the androidx data binding runtime. A layout id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a small local index. The root view's tag is then checked against
 * the exact tag string expected for that layout, and only on a match is the binding class built.
 * getLayoutId goes the other way, from tag string to layout id, and convertBrIdToString turns a
 * binding variable index into its name. collectDependencies hands the base adapters mapper to the
 * runtime as a dependency.
 */
package com.iflytek.kuyin.bizmvbase;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.iflytek.kuyin.bizmvbase.databinding.BizMvConfirmSetshowWithRingDlgBindingImpl;
import com.iflytek.kuyin.bizmvbase.databinding.BizMvDetailCommentDialogBindingImpl;
import com.iflytek.kuyin.bizmvbase.databinding.BizMvExposeFragmentBindingImpl;
import com.iflytek.kuyin.bizmvbase.databinding.BizMvShowSetSuccessDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of these layouts".
   */
  private static final int LAYOUT_BIZMVCONFIRMSETSHOWWITHRINGDLG = 1;

  private static final int LAYOUT_BIZMVDETAILCOMMENTDIALOG = 2;

  private static final int LAYOUT_BIZMVEXPOSEFRAGMENT = 3;

  private static final int LAYOUT_BIZMVSHOWSETSUCCESSDIALOG = 4;

  /**
   * The capacity of 4 matches the four entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.biz_mv_confirm_setshow_with_ring_dlg, LAYOUT_BIZMVCONFIRMSETSHOWWITHRINGDLG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.biz_mv_detail_comment_dialog, LAYOUT_BIZMVDETAILCOMMENTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.biz_mv_expose_fragment, LAYOUT_BIZMVEXPOSEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.biz_mv_show_set_success_dialog, LAYOUT_BIZMVSHOWSETSUCCESSDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For a layout id not registered here, get yields 0, so the switch is skipped and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose view carries no tag is an error, not a "no binding" result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BIZMVCONFIRMSETSHOWWITHRINGDLG: {
          // The tag must match exactly. A view tagged with another layout's string throws
          // IllegalArgumentException here, even though its layout id was found.
          if ("layout/biz_mv_confirm_setshow_with_ring_dlg_0".equals(tag)) {
            return new BizMvConfirmSetshowWithRingDlgBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for biz_mv_confirm_setshow_with_ring_dlg is invalid. Received: " + tag);
        }
        case  LAYOUT_BIZMVDETAILCOMMENTDIALOG: {
          if ("layout/biz_mv_detail_comment_dialog_0".equals(tag)) {
            return new BizMvDetailCommentDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for biz_mv_detail_comment_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BIZMVEXPOSEFRAGMENT: {
          if ("layout/biz_mv_expose_fragment_0".equals(tag)) {
            return new BizMvExposeFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for biz_mv_expose_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BIZMVSHOWSETSUCCESSDIALOG: {
          if ("layout/biz_mv_show_set_success_dialog_0".equals(tag)) {
            return new BizMvShowSetSuccessDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for biz_mv_show_set_success_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. With a known layout id a missing tag throws; in
      // every other case the method ends by returning null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the "unknown" result both for a null tag and for a tag not in InnerLayoutIdLookup. The
    // ternary unboxes tmpVal only when it is non-null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any index other than 0 or 1.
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
    /**
     * Index 0 maps to "_all" and 1 to "dialog". The capacity of 3 is only an initial size.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "dialog");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP. Each tag string here is the same one getDataBinder
     * compares against for that layout, so a tag and its layout id round-trip between the two
     * methods.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/biz_mv_confirm_setshow_with_ring_dlg_0", R.layout.biz_mv_confirm_setshow_with_ring_dlg);
      sKeys.put("layout/biz_mv_detail_comment_dialog_0", R.layout.biz_mv_detail_comment_dialog);
      sKeys.put("layout/biz_mv_expose_fragment_0", R.layout.biz_mv_expose_fragment);
      sKeys.put("layout/biz_mv_show_set_success_dialog_0", R.layout.biz_mv_show_set_success_dialog);
    }
  }
}
