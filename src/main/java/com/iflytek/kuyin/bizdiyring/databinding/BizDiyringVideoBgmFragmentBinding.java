package com.iflytek.kuyin.bizdiyring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.f;
import androidx.databinding.g;
import androidx.databinding.p;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizdiyring.R;

/**
 * Typed holder for biz_diyring_video_bgm_fragment: a RecyclerView plus the viewstub field.
 */
public abstract class BizDiyringVideoBgmFragmentBinding extends ViewDataBinding {
  public final RecyclerView recyclerview;

  public final p viewstub;

  protected BizDiyringVideoBgmFragmentBinding(f _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerview, p viewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.viewstub = viewstub;
  }

  public static BizDiyringVideoBgmFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass g.a() as the component.
    return inflate(inflater, root, attachToRoot, g.a());
  }

  public static BizDiyringVideoBgmFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, f component) {
    return (BizDiyringVideoBgmFragmentBinding)g.a(inflater, R.layout.biz_diyring_video_bgm_fragment, root, attachToRoot, component);
  }

  public static BizDiyringVideoBgmFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, g.a());
  }

  public static BizDiyringVideoBgmFragmentBinding inflate(LayoutInflater inflater,
      f component) {
    // Inflates without a parent and without attaching.
    return (BizDiyringVideoBgmFragmentBinding)g.a(inflater, R.layout.biz_diyring_video_bgm_fragment, null, false, component);
  }

  public static BizDiyringVideoBgmFragmentBinding bind(View view) {
    return bind(view, g.a());
  }

  public static BizDiyringVideoBgmFragmentBinding bind(View view,
      f component) {
    // The view is bound against this layout, and the result is cast to this type.
    return (BizDiyringVideoBgmFragmentBinding)bind(component, view, R.layout.biz_diyring_video_bgm_fragment);
  }
}
