/*
 * Binds the layout biz_diyring_setring_success_fragment and exposes its message text view and two
 * buttons as final fields. The static inflate overloads create the layout through DataBindingUtil,
 * with or without a parent, and bind wraps a view already inflated from that layout.
 * BizDiyringSetringSuccessFragmentBindingImpl, the concrete subclass, looks up the views and
 * passes them to the constructor here.
 */
package com.iflytek.kuyin.bizdiyring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.iflytek.kuyin.bizdiyring.R;

public abstract class BizDiyringSetringSuccessFragmentBinding extends ViewDataBinding {
  public final Button nextBtn;

  public final TextView setringSuccessTv;

  public final Button shareBtn;

  /**
   * Subclasses pass the views they looked up; _localFieldCount is the number of observed fields,
   * which the shown subclass sets to 0.
   */
  protected BizDiyringSetringSuccessFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button nextBtn, TextView setringSuccessTv, Button shareBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextBtn = nextBtn;
    this.setringSuccessTv = setringSuccessTv;
    this.shareBtn = shareBtn;
  }

  public static BizDiyringSetringSuccessFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BizDiyringSetringSuccessFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // DataBindingUtil picks the binding class from the layout id, so this cast relies on that
    // layout's binding being this type.
    return (BizDiyringSetringSuccessFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.biz_diyring_setring_success_fragment, root, attachToRoot, component);
  }

  public static BizDiyringSetringSuccessFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static BizDiyringSetringSuccessFragmentBinding inflate(LayoutInflater inflater,
      DataBindingComponent component) {
    // A null parent and false leave the view detached, and its root layout params are not resolved
    // against any parent.
    return (BizDiyringSetringSuccessFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.biz_diyring_setring_success_fragment, null, false, component);
  }

  public static BizDiyringSetringSuccessFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static BizDiyringSetringSuccessFragmentBinding bind(View view,
      DataBindingComponent component) {
    // ViewDataBinding.bind is given this layout id, so the view must have been inflated from this
    // layout.
    return (BizDiyringSetringSuccessFragmentBinding)bind(component, view, R.layout.biz_diyring_setring_success_fragment);
  }
}
