/*
 * Shows one ring's actions in a data-bound layout and keeps its buttons in step with the ring's
 * tags and download state. onCreate wires four buttons to one listener and shows the wait layout.
 * It then asks GetRingTagMgr for the ring's tags, and refresh hides the wait layout and redraws
 * every button through RingItemHelper. The set-local and download buttons both go through
 * AbstractRingPresenter.checkSetLocalOrDownload. The dialog is itself the download listener, so
 * progress moves its own bar, and an error or completion redraws the buttons.
 */
package com.iflytek.kuyin.bizringbase.opt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.colorring.ColorRingSetActivity;
import com.iflytek.kuyin.bizringbase.colorring.GetRingTagMgr;
import com.iflytek.kuyin.bizringbase.databinding.BizRbOptRingDialogBinding;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.bizringbase.impl.CopyrightHelper;
import com.iflytek.kuyin.bizringbase.impl.RingItemHelper;
import com.iflytek.kuyin.bizringbase.more.RingMoreDialog;
import com.iflytek.kuyin.bizringbase.setlocalring.SetLocalRingDialog;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * What can be done with one ring outside a ring list (e.g. the ring of an MV): set it as colour
 * ring or local ring, download it, like it. The wait layout shows while the ring's tags are
 * fetched (GetRingTagMgr); the buttons then follow them.
 */
public class OptRingDialog extends BaseDialog implements View.OnClickListener, OnDownloadListener {
    private final BaseActivity mActivity;
    private final RingResItem mRing;
    private BizRbOptRingDialogBinding mBinding;

    public OptRingDialog(BaseActivity activity, RingResItem ring) {
        // Theme 0.
        super(activity, 0);
        mActivity = activity;
        mRing = ring;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = BizRbOptRingDialogBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The four views share this listener; onClick tells them apart by reference.
        for (View v : new View[]{mBinding.ringOptSetcrLlyt, mBinding.ringOptSetLoclringTv, mBinding.downloadOptFlyt, mBinding.likeTv}) {
            v.setOnClickListener(this);
        }
        mBinding.waitLayout.setVisibility(View.VISIBLE);
        GetRingTagMgr tagMgr = GetRingTagMgr.getInstance();
        // The ring is wrapped in a one-item list at index 0. refresh runs at once when there is no
        // manager or getRingTag returns false; otherwise it runs as the callback.
        if (tagMgr == null || !tagMgr.getRingTag(new ArrayList<>(Collections.singletonList(mRing)), 0, this::refresh)) {
            refresh();
        }
    }

    private void refresh() {
        mBinding.waitLayout.setVisibility(View.GONE);
        RingItemHelper.displayCrBtnInfoSdv(mRing, mBinding.ringOptSetcrLlyt, mBinding.ringOptSetcrSdv, mBinding.ringOptSetcrTv);
        RingItemHelper.displaySetLocalStatus(mRing, mBinding.ringOptSetLoclringTv, true);
        // Passes the disabled and enabled text colours and the downloaded and download icons for
        // the download button.
        RingItemHelper.displayDownloadStatus(mRing, mBinding.downloadOptFlyt, mBinding.ringDownloadPb, mBinding.ringOptDownloadTv,
                getContext().getResources().getColor(R.color.biz_rb_ring_disable_status),
                getContext().getResources().getColor(R.color.biz_rb_ring_enable_status),
                getContext().getResources().getDrawable(R.mipmap.biz_rb_ring_downloaded),
                getContext().getResources().getDrawable(R.mipmap.biz_rb_ring_download), true);
        // The label names the action a tap performs, the opposite of the current state.
        mBinding.likeTv.setText(mRing.isLiked ? R.string.biz_rb_more_uncollect : R.string.biz_rb_more_collect);
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.ringOptSetcrLlyt) {
            mActivity.startActivity(new Intent(mActivity, ColorRingSetActivity.class).putExtra("ringresitem", mRing));
            dismiss();
        } else if (v == mBinding.likeTv) {
            RingMoreDialog.collect(mActivity, mRing, !mRing.isLiked);
            dismiss();
        } else {
            // Computed for both the set-local and the download button.
            int check = AbstractRingPresenter.checkSetLocalOrDownload(mActivity, mRing);
            if (check == AbstractRingPresenter.CHECK_DOWNLOAD_SHOW_COPYRIGHT_DIALOG) {
                CopyrightHelper.showCopyrightDialog(mActivity, mRing, 0, mRing.pageNo, null, null, null, null);
            } else if (check != AbstractRingPresenter.CHECK_DOWNLOAD_FAILED && v == mBinding.ringOptSetLoclringTv) {
                new SetLocalRingDialog(mActivity, 0, mRing, null).show();
                dismiss();
            } else if (check == AbstractRingPresenter.CHECK_DOWNLOAD_REAL_DOWNLOAD && !mRing.hasDownloaded()) {
                mBinding.ringDownloadPb.setVisibility(View.VISIBLE);
                FileLoadAPI.getInstance().downLoad(mRing.id, this, mRing);
            }
        }
    }

    @Override
    public void onDownloadProgress(String id, long current, long total, long speed, IDownloadItem... items) {
        // Percent in long arithmetic: 512 of 2048 gives 25. A total of 0 or less shows 0.
        mBinding.ringDownloadPb.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
    }

    @Override
    public void onDownloadError(String id, int errorCode, IDownloadItem... items) {
        // Redraws from the ring's state, so the button shows its pre-download look again.
        refresh();
    }

    @Override
    public void onDownloadComplete(String id, IDownloadItem... items) {
        // The cache record is written before the redraw.
        new DownloadRingResCache().saveCacheInfo(mRing);
        refresh();
    }
}
