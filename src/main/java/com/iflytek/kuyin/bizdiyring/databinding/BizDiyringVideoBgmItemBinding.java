/*
 * Binds the list item layout biz_diyring_video_bgm_item and exposes seven views as final fields,
 * including a progress bar, a thumbnail and three action text views. It also carries two layout
 * variables, a LocalVideo and a VideoBgmListPresenter. Their setters are abstract and left to a
 * subclass, while the getters return the protected fields as last stored. The static inflate
 * overloads create the item view through DataBindingUtil, with or without a parent, and bind wraps
 * a view inflated from the same layout.
 */
package com.iflytek.kuyin.bizdiyring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.videobgm.VideoBgmListPresenter;

public abstract class BizDiyringVideoBgmItemBinding extends ViewDataBinding {
  public final ProgressBar durationPb;

  public final View line;

  public final TextView playRingTv;

  public final TextView renameTv;

  public final TextView setRingTv;

  public final SimpleDraweeView thumbSdv;

  public final TextView videoNameTv;

  /**
   * The LocalVideo shown by this item; null until a value is stored, and returned by
   * getLocalvideo.
   */
  protected LocalVideo mLocalvideo;

  /**
   * The presenter variable for this item; null until a value is stored, and returned by
   * getPresenter.
   */
  protected VideoBgmListPresenter mPresenter;

  protected BizDiyringVideoBgmItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ProgressBar durationPb, View line, TextView playRingTv,
      TextView renameTv, TextView setRingTv, SimpleDraweeView thumbSdv, TextView videoNameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.durationPb = durationPb;
    this.line = line;
    this.playRingTv = playRingTv;
    this.renameTv = renameTv;
    this.setRingTv = setRingTv;
    this.thumbSdv = thumbSdv;
    this.videoNameTv = videoNameTv;
  }

  /**
   * Abstract, so the concrete binding decides how a new video reaches the views.
   */
  public abstract void setLocalvideo(LocalVideo localvideo);

  public LocalVideo getLocalvideo() {
    return mLocalvideo;
  }

  /**
   * Abstract, like setLocalvideo, so the concrete binding handles the new presenter.
   */
  public abstract void setPresenter(VideoBgmListPresenter presenter);

  public VideoBgmListPresenter getPresenter() {
    return mPresenter;
  }

  public static BizDiyringVideoBgmItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BizDiyringVideoBgmItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // DataBindingUtil picks the binding class from the layout id, so this cast relies on that
    // layout's binding being this type.
    return (BizDiyringVideoBgmItemBinding)DataBindingUtil.inflate(inflater, R.layout.biz_diyring_video_bgm_item, root, attachToRoot, component);
  }

  public static BizDiyringVideoBgmItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static BizDiyringVideoBgmItemBinding inflate(LayoutInflater inflater,
      DataBindingComponent component) {
    // A null parent and false leave the item view detached, which suits callers that attach it
    // themselves.
    return (BizDiyringVideoBgmItemBinding)DataBindingUtil.inflate(inflater, R.layout.biz_diyring_video_bgm_item, null, false, component);
  }

  public static BizDiyringVideoBgmItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static BizDiyringVideoBgmItemBinding bind(View view, DataBindingComponent component) {
    // The view must have been inflated from the item layout, because its id is what bind is given.
    return (BizDiyringVideoBgmItemBinding)bind(component, view, R.layout.biz_diyring_video_bgm_item);
  }
}
