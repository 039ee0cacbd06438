/*
 * Lets the data binding runtime build this module's two bindings. getLayoutId turns a root view
 * tag into a layout id, and getDataBinder turns that id into the matching binding. Any other
 * layout gets null or 0, which leaves it to other mappers, such as the base adapters mapper
 * returned by collectDependencies.
 */
package com.iflytek.kuyin.bizmvring;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.kuyin.bizmvring.databinding.BizMvCommunityTabFragmentBindingImpl;
import com.iflytek.kuyin.bizmvring.databinding.BizMvGrayDialogBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * Maps this module's data-bound layouts (root tag "layout/<name>_0") to their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (layoutId == R.layout.biz_mv_gray_dialog) {
      return new BizMvGrayDialogBindingImpl(bindingComponent, view);
    } else if (layoutId == R.layout.biz_mv_community_tab_fragment) {
      return new BizMvCommunityTabFragmentBindingImpl(bindingComponent, view);
    }
    // null means this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Neither layout is bound from several root views, so the multi-view form has nothing to
    // build.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/biz_mv_gray_dialog_0".equals(tag) ? R.layout.biz_mv_gray_dialog
        : "layout/biz_mv_community_tab_fragment_0".equals(tag) ? R.layout.biz_mv_community_tab_fragment : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, the _all id used to refresh every variable, has a name, since the two bindings
    // declare no variables.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
  }
}
