/*
 * Holds typed references to the five views of the biz_search_home_fragment layout and offers
 * static factories that produce them. The inflate overloads inflate that layout through
 * DataBindingUtil, and the bind overloads attach to a view that is already inflated. Overloads
 * without a component pass DataBindingUtil's default component. The object returned is a concrete
 * subclass built by the data-binding runtime, such as BizSearchHomeFragmentBindingImpl, which
 * fills these fields through the protected constructor.
 */
package com.iflytek.kuyin.bizsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.iflytek.kuyin.bizsearch.R;

public abstract class BizSearchHomeFragmentBinding extends ViewDataBinding {
  /**
   * Fixed at construction and never null afterwards, since the subclass passes views found by id
   * in the inflated layout.
   */
  public final ImageView cleanHistoryIv;

  public final FlexboxLayout historyWordFlexboxLayout;

  public final TextView historyWordTv;

  public final FlexboxLayout hotWordFlexboxLayout;

  public final TextView hotWordTv;

  /**
   * Subclasses pass views already located in the layout, and _localFieldCount tells
   * ViewDataBinding how many observable fields to track.
   */
  protected BizSearchHomeFragmentBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView cleanHistoryIv, FlexboxLayout historyWordFlexboxLayout, TextView historyWordTv,
      FlexboxLayout hotWordFlexboxLayout, TextView hotWordTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cleanHistoryIv = cleanHistoryIv;
    this.historyWordFlexboxLayout = historyWordFlexboxLayout;
    this.historyWordTv = historyWordTv;
    this.hotWordFlexboxLayout = hotWordFlexboxLayout;
    this.hotWordTv = hotWordTv;
  }

  /**
   * Uses the default component; when attachToRoot is false, root only supplies layout params and
   * the returned root stays detached.
   */
  public static BizSearchHomeFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static BizSearchHomeFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, androidx.databinding.DataBindingComponent component) {
    return (BizSearchHomeFragmentBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.biz_search_home_fragment, root, attachToRoot, component);
  }

  public static BizSearchHomeFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root view itself.
   */
  public static BizSearchHomeFragmentBinding inflate(LayoutInflater inflater,
      androidx.databinding.DataBindingComponent component) {
    return (BizSearchHomeFragmentBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.biz_search_home_fragment, null, false, component);
  }

  public static BizSearchHomeFragmentBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from biz_search_home_fragment, because bind is given that layout id to
   * match against.
   */
  public static BizSearchHomeFragmentBinding bind(View view, androidx.databinding.DataBindingComponent component) {
    return (BizSearchHomeFragmentBinding)bind(component, view, R.layout.biz_search_home_fragment);
  }
}
