package com.iflytek.kuyin.bizdiyring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.f;
import androidx.databinding.g;

import com.iflytek.kuyin.bizdiyring.R;

/**
 * Typed holder for the biz_diyring_setring_success_fragment views. The fields are fixed when the
 * binding is constructed.
 */
public abstract class BizDiyringSetringSuccessFragmentBinding extends ViewDataBinding {
  public final Button nextBtn;

  public final TextView setringSuccessTv;

  public final Button shareBtn;

  protected BizDiyringSetringSuccessFragmentBinding(f _bindingComponent, View _root,
      int _localFieldCount, Button nextBtn, TextView setringSuccessTv, Button shareBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextBtn = nextBtn;
    this.setringSuccessTv = setringSuccessTv;
    this.shareBtn = shareBtn;
  }

  public static BizDiyringSetringSuccessFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass g.a() as the component.
    return inflate(inflater, root, attachToRoot, g.a());
  }

  public static BizDiyringSetringSuccessFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, f component) {
    return (BizDiyringSetringSuccessFragmentBinding)g.a(inflater, R.layout.biz_diyring_setring_success_fragment, root, attachToRoot, component);
  }

  public static BizDiyringSetringSuccessFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, g.a());
  }

  public static BizDiyringSetringSuccessFragmentBinding inflate(LayoutInflater inflater,
      f component) {
    // Inflates without a parent and without attaching.
    return (BizDiyringSetringSuccessFragmentBinding)g.a(inflater, R.layout.biz_diyring_setring_success_fragment, null, false, component);
  }

  public static BizDiyringSetringSuccessFragmentBinding bind(View view) {
    return bind(view, g.a());
  }

  public static BizDiyringSetringSuccessFragmentBinding bind(View view,
      f component) {
    // The view is bound against this layout, and the result is cast to this type.
    return (BizDiyringSetringSuccessFragmentBinding)bind(component, view, R.layout.biz_diyring_setring_success_fragment);
  }
}
