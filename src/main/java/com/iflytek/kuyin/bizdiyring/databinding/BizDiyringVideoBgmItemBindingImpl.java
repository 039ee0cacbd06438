/*
 * Construction maps eight views, tags the root with this binding, creates two click callbacks
 * numbered 1 and 2, and schedules a full rebind. setLocalvideo and setPresenter store the value,
 * mark their dirty bit and request a rebind; executeBindings then rewrites only what those bits
 * cover. Clicks route back into _internalCallbackOnClick, which reads the current fields at click
 * time, so a presenter set since the last bind is still used.
 */
package com.iflytek.kuyin.bizdiyring.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.kuyin.bizdiyring.BR;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.generated.callback.OnClickListener;
import com.iflytek.kuyin.bizdiyring.videobgm.VideoBgmListPresenter;

/**
 * Binds a row: the video's display name into video_name_tv; set_ring_tv and rename_tv call the
 * presenter's clickSetRing / clickRename with the row's video (nothing while either is null).
 */
public class BizDiyringVideoBgmItemBindingImpl extends BizDiyringVideoBgmItemBinding implements OnClickListener.Listener {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.thumb_sdv, 4);
    sViewsWithIds.put(R.id.duration_pb, 5);
    sViewsWithIds.put(R.id.play_ring_tv, 6);
    sViewsWithIds.put(R.id.line, 7);
  }
  private final View.OnClickListener mCallback1;
  private final View.OnClickListener mCallback2;

  public BizDiyringVideoBgmItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eight slots: 0 is the root, 1 to 3 are the tagged views that the layout binds expressions
    // to, and 4 to 7 are the id-only views from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private BizDiyringVideoBgmItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (ProgressBar) bindings[5]
      , (View) bindings[7]
      , (TextView) bindings[6]
      , (TextView) bindings[3]
      , (TextView) bindings[2]
      , (SimpleDraweeView) bindings[4]
      , (TextView) bindings[1]
      );
    ((View) bindings[0]).setTag(null);
    // Clears the tags by which the layout let mapBindings find these views.
    this.videoNameTv.setTag(null);
    this.setRingTv.setTag(null);
    this.renameTv.setTag(null);
    setRootTag(root);
    // Ids 1 and 2 are the sourceId values that _internalCallbackOnClick receives.
    mCallback1 = new OnClickListener(this, 1);
    mCallback2 = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 localvideo, 0x2 presenter, 0x4 full rebind
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Example: the id BR.localvideo (2) calls setLocalvideo; any other id returns false, telling
    // the caller this layout has no such variable. A value of the wrong type throws
    // ClassCastException at the cast.
    if (BR.localvideo == variableId) {
      setLocalvideo((LocalVideo) variable);
    } else if (BR.presenter == variableId) {
      setPresenter((VideoBgmListPresenter) variable);
    } else {
      return false;
    }
    return true;
  }

  public void setLocalvideo(LocalVideo Localvideo) {
    this.mLocalvideo = Localvideo;
    synchronized(this) {
        // The bit is OR-ed in under the lock, so a pending full rebind (0x4) is kept.
        mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  public void setPresenter(VideoBgmListPresenter Presenter) {
    this.mPresenter = Presenter;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Flags are copied and zeroed together under the lock, so a setter running after this marks
      // the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LocalVideo localvideo = mLocalvideo;
    // 0x5 covers a video change or a full rebind. Example: the first bind after setLocalvideo sees
    // 0x4|0x1 = 0x5 and sets the text and both listeners; a later setLocalvideo gives 0x1 and only
    // the text. A presenter change alone (0x2) writes nothing, because the presenter is read only
    // at click time.
    if ((dirtyFlags & 0x5L) != 0) {
      this.videoNameTv.setText(localvideo != null ? localvideo.displayName : null);
    }
    // Listeners are attached only on a full rebind, since they never change.
    if ((dirtyFlags & 0x4L) != 0) {
      this.setRingTv.setOnClickListener(mCallback1);
      this.renameTv.setOnClickListener(mCallback2);
    }
  }

  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    VideoBgmListPresenter presenter = mPresenter;
    LocalVideo localvideo = mLocalvideo;
    // Clicks do nothing until both the presenter and the video are set.
    if (presenter == null || localvideo == null) {
      return;
    }
    // sourceId 1 is mCallback1 on setRingTv; any other id is handled as the rename tap.
    if (sourceId == 1) {
      presenter.clickSetRing(localvideo);
    } else {
      presenter.clickRename(localvideo);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
