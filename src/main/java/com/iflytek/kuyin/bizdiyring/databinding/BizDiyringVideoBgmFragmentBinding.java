/*
 * Binds the layout biz_diyring_video_bgm_fragment and exposes its RecyclerView and a ViewStubProxy
 * for the layout's ViewStub as final fields. The static inflate overloads create that layout
 * through DataBindingUtil, with or without a parent, and bind wraps a view already inflated from
 * it. Subclasses supply the looked-up views to the constructor.
 */
package com.iflytek.kuyin.bizdiyring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizdiyring.R;

public abstract class BizDiyringVideoBgmFragmentBinding extends ViewDataBinding {
  public final RecyclerView recyclerview;

  /**
   * The proxy stands in for the stub, because the stub's content does not exist until it is
   * inflated; callers reach the inflated view or its binding through the proxy.
   */
  public final ViewStubProxy viewstub;

  protected BizDiyringVideoBgmFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerview, ViewStubProxy viewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.viewstub = viewstub;
  }

  public static BizDiyringVideoBgmFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BizDiyringVideoBgmFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // DataBindingUtil selects the binding class from the layout id, so the cast relies on that
    // layout's binding being this type.
    return (BizDiyringVideoBgmFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.biz_diyring_video_bgm_fragment, root, attachToRoot, component);
  }

  public static BizDiyringVideoBgmFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static BizDiyringVideoBgmFragmentBinding inflate(LayoutInflater inflater,
      DataBindingComponent component) {
    // A null parent and false keep the inflated view detached from any parent.
    return (BizDiyringVideoBgmFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.biz_diyring_video_bgm_fragment, null, false, component);
  }

  public static BizDiyringVideoBgmFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static BizDiyringVideoBgmFragmentBinding bind(View view,
      DataBindingComponent component) {
    // The view must come from this layout, because ViewDataBinding.bind is passed its id.
    return (BizDiyringVideoBgmFragmentBinding)bind(component, view, R.layout.biz_diyring_video_bgm_fragment);
  }
}
