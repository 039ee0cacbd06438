/*
 * Declares the data-binding type for the biz_mv_community_tab_fragment layout, holding final
 * references to four of its views: a line view, a status-bar holder, a sliding tab strip and a
 * view pager. Every inflate and bind factory ends in a DataBindingUtil call with that one layout
 * id, and the instance returned is cast to this type. Callers reach the views through the public
 * fields once a factory returns.
 */
package com.iflytek.kuyin.bizmvring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.iflytek.kuyin.bizmvring.R;

public abstract class BizMvCommunityTabFragmentBinding extends ViewDataBinding {
  
  @NonNull
  public final View lineView;
  
  @NonNull
  public final View statusBarHolder;
  
  @NonNull
  public final SlidingTabLayout tabLayout;
  
  @NonNull
  public final ViewPager viewpager;
  
  /**
   * Stores each view exactly as passed; localFieldCount goes to ViewDataBinding, which sizes its
   * tracking of observed fields from it.
   */
  protected BizMvCommunityTabFragmentBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, View lineView, View statusBarHolder, SlidingTabLayout tabLayout,
      ViewPager viewpager) {
    super(bindingComponent, root_, localFieldCount);
    this.lineView = lineView;
    this.statusBarHolder = statusBarHolder;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }
  
  @NonNull
  public static BizMvCommunityTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so any binding adapters set there apply to this layout
    // too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static BizMvCommunityTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root; with false,
    // root only supplies layout params.
    return DataBindingUtil.<BizMvCommunityTabFragmentBinding>inflate(inflater, R.layout.biz_mv_community_tab_fragment, root, attachToRoot, component);
  }
  
  @NonNull
  public static BizMvCommunityTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params declared on the layout's root element are not
    // applied until the view is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static BizMvCommunityTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<BizMvCommunityTabFragmentBinding>inflate(inflater, R.layout.biz_mv_community_tab_fragment, null, false, component);
  }
  
  public static BizMvCommunityTabFragmentBinding bind(@NonNull View view) {
    // Binds a view tree that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  public static BizMvCommunityTabFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view passed must come from biz_mv_community_tab_fragment, because the layout id given
    // here selects which binding class is built for it.
    return (BizMvCommunityTabFragmentBinding)bind(component, view, R.layout.biz_mv_community_tab_fragment);
  }
}
