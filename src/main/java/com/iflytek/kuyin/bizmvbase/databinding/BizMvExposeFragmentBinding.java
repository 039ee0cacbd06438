/*
 * Declares the typed binding for the biz_mv_expose_fragment layout: five RadioButton fields, the
 * RadioGroup reasonGroup and the Button submitBtn, with no binding variables. The static inflate
 * and bind factories pass the layout id to DataBindingUtil and cast the result to this abstract
 * type. A concrete subclass resolves the views and passes them to the protected constructor in a
 * fixed order.
 */
package com.iflytek.kuyin.bizmvbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.iflytek.kuyin.bizmvbase.R;

public abstract class BizMvExposeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton reason1;

  @NonNull
  public final RadioButton reason2;

  @NonNull
  public final RadioButton reason3;

  @NonNull
  public final RadioButton reason4;

  @NonNull
  public final RadioButton reason5;

  @NonNull
  public final RadioGroup reasonGroup;

  @NonNull
  public final Button submitBtn;

  /**
   * Order is reason1 to reason5, then the group, then the button. The five buttons share one type,
   * so views passed in another order would end up in the wrong fields without any error.
   */
  protected BizMvExposeFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RadioButton reason1, RadioButton reason2, RadioButton reason3, RadioButton reason4,
      RadioButton reason5, RadioGroup reasonGroup, Button submitBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reason1 = reason1;
    this.reason2 = reason2;
    this.reason3 = reason3;
    this.reason4 = reason4;
    this.reason5 = reason5;
    this.reasonGroup = reasonGroup;
    this.submitBtn = submitBtn;
  }

  /**
   * With attachToRoot true the inflated view is added to root, which may be null.
   */
  @NonNull
  public static BizMvExposeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvExposeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return ((BizMvExposeFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.biz_mv_expose_fragment, root, attachToRoot, component));
  }

  /**
   * Same as inflating with no parent and attachToRoot false.
   */
  @NonNull
  public static BizMvExposeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvExposeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return ((BizMvExposeFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.biz_mv_expose_fragment, null, false, component));
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static BizMvExposeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvExposeFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return ((BizMvExposeFragmentBinding)bind(component, view, R.layout.biz_mv_expose_fragment));
  }
}
