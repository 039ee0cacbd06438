/*
 * Declares the data-binding type for the biz_mv_follow_item layout and exposes twelve of its views
 * as public final fields: image views, text views, two SimpleDraweeView image holders, a relative
 * layout and a plain view. The inflate overloads and both bind methods all pass
 * R.layout.biz_mv_follow_item to DataBindingUtil, so every instance they return is built for that
 * layout. Code that fills a follow item sets text and images directly on these fields once a
 * factory has returned.
 */
package com.iflytek.kuyin.bizmvring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizmvring.R;

public abstract class BizMvFollowItemBinding extends ViewDataBinding {
  
  @NonNull
  public final ImageView arrowIv;
  
  @NonNull
  public final ImageView collectIv;
  
  @NonNull
  public final ImageView commentIv;
  
  @NonNull
  public final TextView followTv;
  
  @NonNull
  public final View grayView;
  
  @NonNull
  public final RelativeLayout headLayout;
  
  @NonNull
  public final SimpleDraweeView mvThumb;
  
  @NonNull
  public final TextView mvTitle;
  
  @NonNull
  public final ImageView shareIv;
  
  @NonNull
  public final TextView timeTv;
  
  @NonNull
  public final SimpleDraweeView userHeadSdv;
  
  @NonNull
  public final TextView userNameTv;
  
  /**
   * Parameters are positional and four of them are ImageView, so a subclass that passes views out
   * of order would silently swap arrowIv, collectIv, commentIv and shareIv instead of failing to
   * compile.
   */
  protected BizMvFollowItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
      ImageView arrowIv, ImageView collectIv, ImageView commentIv, TextView followTv, View grayView,
      RelativeLayout headLayout, SimpleDraweeView mvThumb, TextView mvTitle, ImageView shareIv,
      TextView timeTv, SimpleDraweeView userHeadSdv, TextView userNameTv) {
    // The super call must run first, because ViewDataBinding records the root view and field count
    // before the view fields are filled in.
    super(bindingComponent, root_, localFieldCount);
    this.arrowIv = arrowIv;
    this.collectIv = collectIv;
    this.commentIv = commentIv;
    this.followTv = followTv;
    this.grayView = grayView;
    this.headLayout = headLayout;
    this.mvThumb = mvThumb;
    this.mvTitle = mvTitle;
    this.shareIv = shareIv;
    this.timeTv = timeTv;
    this.userHeadSdv = userHeadSdv;
    this.userNameTv = userNameTv;
  }
  
  @NonNull
  public static BizMvFollowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass DataBindingUtil.getDefaultComponent() in its place and otherwise behave like the full
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static BizMvFollowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The only inflate path that accepts a parent; attachToRoot true adds the new tree to root
    // right away, false only uses root for layout params.
    return DataBindingUtil.<BizMvFollowItemBinding>inflate(inflater, R.layout.biz_mv_follow_item, root, attachToRoot, component);
  }
  
  @NonNull
  public static BizMvFollowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static BizMvFollowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes a null parent with attachToRoot false, so the item is never attached here, for
    // example when an adapter adds it itself later.
    return DataBindingUtil.<BizMvFollowItemBinding>inflate(inflater, R.layout.biz_mv_follow_item, null, false, component);
  }
  
  public static BizMvFollowItemBinding bind(@NonNull View view) {
    // Same as the two-argument bind, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  public static BizMvFollowItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Builds the binding over an already inflated item view; the layout id tells the library which
    // binding class to create for that view.
    return (BizMvFollowItemBinding)bind(component, view, R.layout.biz_mv_follow_item);
  }
}
