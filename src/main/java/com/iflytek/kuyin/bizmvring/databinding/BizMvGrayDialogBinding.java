/*
 * Declares the data-binding type for the biz_mv_gray_dialog layout, exposing a text view and a
 * RecyclerView as public final fields. All inflate and bind paths pass R.layout.biz_mv_gray_dialog
 * to DataBindingUtil, which builds the concrete BizMvGrayDialogBindingImpl shown below. A dialog
 * inflates this, then fills the text and attaches an adapter to the list through the fields.
 */
package com.iflytek.kuyin.bizmvring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizmvring.R;

public abstract class BizMvGrayDialogBinding extends ViewDataBinding {
  
  @NonNull
  public final TextView recommendTv;
  
  @NonNull
  public final RecyclerView recyclerview;
  
  /**
   * The two views arrive already looked up by the subclass, which reads them from its mapped
   * bindings array at slots 1 and 2.
   */
  protected BizMvGrayDialogBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
      TextView recommendTv, RecyclerView recyclerview) {
    super(bindingComponent, root_, localFieldCount);
    this.recommendTv = recommendTv;
    this.recyclerview = recyclerview;
  }
  
  @NonNull
  public static BizMvGrayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component and otherwise matches the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static BizMvGrayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true with a non-null root adds the dialog content to root; false keeps it
    // detached.
    return DataBindingUtil.<BizMvGrayDialogBinding>inflate(inflater, R.layout.biz_mv_gray_dialog, root, attachToRoot, component);
  }
  
  @NonNull
  public static BizMvGrayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument overload, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static BizMvGrayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Always inflates with no parent, leaving the dialog content detached so the caller can set it
    // on a dialog.
    return DataBindingUtil.<BizMvGrayDialogBinding>inflate(inflater, R.layout.biz_mv_gray_dialog, null, false, component);
  }
  
  public static BizMvGrayDialogBinding bind(@NonNull View view) {
    // Wraps an existing view tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  public static BizMvGrayDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id selects which binding class is built, so the view must come from
    // biz_mv_gray_dialog.
    return (BizMvGrayDialogBinding)bind(component, view, R.layout.biz_mv_gray_dialog);
  }
}
