/*
 * Reports no bindings for any layout or tag: both getDataBinder forms return null, and getLayoutId
 * returns 0.
 */
package com.iflytek.kuyin.bizmvdiy;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * This module has no data-bound layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 is the data binding library's id for all properties, named "_all"; every other id gives
    // null.
    return localId == 0 ? "_all" : null;
  }
}
