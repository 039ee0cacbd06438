/*
 * Declares the typed binding for the biz_mv_show_set_success_dialog layout: an exitIv image view
 * and five TextView fields named for share targets, with no binding variables. The static inflate
 * and bind factories pass the layout id to DataBindingUtil and cast the result to this abstract
 * type. A concrete subclass resolves the six views and supplies them to the protected constructor.
 */
package com.iflytek.kuyin.bizmvbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.iflytek.kuyin.bizmvbase.R;

public abstract class BizMvShowSetSuccessDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView exitIv;

  @NonNull
  public final TextView shareQqFriendTv;

  @NonNull
  public final TextView shareQzoneTv;

  @NonNull
  public final TextView shareSinaTv;

  @NonNull
  public final TextView shareWxCircleTv;

  @NonNull
  public final TextView shareWxFriendTv;

  /**
   * The five TextView parameters share one type and come in a fixed order. Passing them in another
   * order would mismatch the fields without any error.
   */
  protected BizMvShowSetSuccessDialogBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView exitIv, TextView shareQqFriendTv, TextView shareQzoneTv,
      TextView shareSinaTv, TextView shareWxCircleTv, TextView shareWxFriendTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exitIv = exitIv;
    this.shareQqFriendTv = shareQqFriendTv;
    this.shareQzoneTv = shareQzoneTv;
    this.shareSinaTv = shareSinaTv;
    this.shareWxCircleTv = shareWxCircleTv;
    this.shareWxFriendTv = shareWxFriendTv;
  }

  /**
   * With attachToRoot true the inflated view is added to root, which may be null.
   */
  @NonNull
  public static BizMvShowSetSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvShowSetSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return ((BizMvShowSetSuccessDialogBinding)DataBindingUtil.inflate(inflater, R.layout.biz_mv_show_set_success_dialog, root, attachToRoot, component));
  }

  /**
   * Same as inflating with no parent and attachToRoot false.
   */
  @NonNull
  public static BizMvShowSetSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the given component instead of the default one returned by
   * DataBindingUtil.getDefaultComponent.
   */
  @NonNull
  public static BizMvShowSetSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return ((BizMvShowSetSuccessDialogBinding)DataBindingUtil.inflate(inflater, R.layout.biz_mv_show_set_success_dialog, null, false, component));
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static BizMvShowSetSuccessDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvShowSetSuccessDialogBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return ((BizMvShowSetSuccessDialogBinding)bind(component, view, R.layout.biz_mv_show_set_success_dialog));
  }
}
