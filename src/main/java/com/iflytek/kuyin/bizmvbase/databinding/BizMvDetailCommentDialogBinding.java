/*
 * Declares the typed binding for the biz_mv_detail_comment_dialog layout. It exposes eight child
 * views as final fields and has no binding variables. The static inflate and bind factories pass
 * the layout id to DataBindingUtil and cast the result to this abstract type. A concrete subclass
 * resolves the views and fills these fields through the protected constructor. The failure view is
 * a ViewStubProxy rather than a plain view, so its content exists only after the stub is inflated.
 */
package com.iflytek.kuyin.bizmvbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewStubProxy;

import com.iflytek.kuyin.bizmvbase.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class BizMvDetailCommentDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView exitIv;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final TextView sendCommentTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Holds the ViewStub until it is inflated. After that, the proxy gives access to the inflated
   * view and to its binding if that layout has one.
   */
  @NonNull
  public final ViewStubProxy vstubQueryFailed;

  @NonNull
  public final RelativeLayout waitLayout;

  /**
   * This is the XRecyclerView type from the xrecyclerview library, not the platform RecyclerView.
   */
  @NonNull
  public final XRecyclerView xrecyclerview;

  /**
   * The subclass must pass the views in exactly this order. Swapping two parameters of the same
   * type, such as the two RelativeLayouts or the two TextViews, would silently mix up the fields.
   */
  protected BizMvDetailCommentDialogBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView exitIv, EditText inputEt, RelativeLayout inputLayout,
      TextView sendCommentTv, TextView titleTv, ViewStubProxy vstubQueryFailed,
      RelativeLayout waitLayout, XRecyclerView xrecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exitIv = exitIv;
    this.inputEt = inputEt;
    this.inputLayout = inputLayout;
    this.sendCommentTv = sendCommentTv;
    this.titleTv = titleTv;
    this.vstubQueryFailed = vstubQueryFailed;
    this.waitLayout = waitLayout;
    this.xrecyclerview = xrecyclerview;
  }

  /**
   * With attachToRoot true the inflated view is added to root, which may be null.
   */
  @NonNull
  public static BizMvDetailCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvDetailCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return ((BizMvDetailCommentDialogBinding)DataBindingUtil.inflate(inflater, R.layout.biz_mv_detail_comment_dialog, root, attachToRoot, component));
  }

  /**
   * Same as inflating with no parent and without attaching.
   */
  @NonNull
  public static BizMvDetailCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvDetailCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return ((BizMvDetailCommentDialogBinding)DataBindingUtil.inflate(inflater, R.layout.biz_mv_detail_comment_dialog, null, false, component));
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static BizMvDetailCommentDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMvDetailCommentDialogBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return ((BizMvDetailCommentDialogBinding)bind(component, view, R.layout.biz_mv_detail_comment_dialog));
  }
}
