/*
 * Declares the typed binding for the biz_mv_confirm_setshow_with_ring_dlg layout: two TextView
 * fields plus a ConfirmSetShowWithRingDialog variable. Every static inflate and bind factory hands
 * the layout id to DataBindingUtil and casts the result to this abstract type, so what comes back
 * is a concrete subclass that does the click wiring. Callers then pass the dialog in through
 * setDialog.
 */
package com.iflytek.kuyin.bizmvbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.detail.ConfirmSetShowWithRingDialog;

public abstract class BizMvConfirmSetshowWithRingDlgBinding extends ViewDataBinding {
  @NonNull
  public final TextView notWithRingTv;

  @NonNull
  public final TextView withRingTv;

  protected ConfirmSetShowWithRingDialog mDialog;

  /**
   * The views arrive already resolved from the layout by the subclass; this constructor only
   * stores them.
   */
  protected BizMvConfirmSetshowWithRingDlgBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView notWithRingTv, TextView withRingTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notWithRingTv = notWithRingTv;
    this.withRingTv = withRingTv;
  }

  /**
   * The subclass implementation also marks the binding dirty and asks for a rebind.
   */
  public abstract void setDialog(@Nullable ConfirmSetShowWithRingDialog dialog);

  @Nullable
  public ConfirmSetShowWithRingDialog getDialog() {
    return mDialog;
  }

  /**
   * With attachToRoot true the inflated view is added to root, which may be null.
   */
  @NonNull
  public static BizMvConfirmSetshowWithRingDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvConfirmSetshowWithRingDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return ((BizMvConfirmSetshowWithRingDlgBinding)DataBindingUtil.inflate(inflater, R.layout.biz_mv_confirm_setshow_with_ring_dlg, root, attachToRoot, component));
  }

  /**
   * Same as inflating with no parent and attachToRoot false.
   */
  @NonNull
  public static BizMvConfirmSetshowWithRingDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvConfirmSetshowWithRingDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return ((BizMvConfirmSetshowWithRingDlgBinding)DataBindingUtil.inflate(inflater, R.layout.biz_mv_confirm_setshow_with_ring_dlg, null, false, component));
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static BizMvConfirmSetshowWithRingDlgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvConfirmSetshowWithRingDlgBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return ((BizMvConfirmSetshowWithRingDlgBinding)bind(component, view, R.layout.biz_mv_confirm_setshow_with_ring_dlg));
  }
}
