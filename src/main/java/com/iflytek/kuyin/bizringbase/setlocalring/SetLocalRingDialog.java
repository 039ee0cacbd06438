/*
 * Shows five rows that set one server ring as a local ring, with a progress bar for a download.
 * The constructor creates the inner presenter and starts it with the ring, which fixes the target
 * file before any row exists. Each row tags its set type, and a tap calls presenter.setLocalRing.
 * That sets the ring at once or starts a single download whose callbacks drive the bar and then
 * set the ring. Success closes this dialog and opens SetSuccessNotifyDialog. Its close can then
 * open SetSuccessDownloadDialog. Every way of closing passes through dismiss, which cancels a
 * download in flight.
 */
package com.iflytek.kuyin.bizringbase.setlocalring;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsRingBaseParams;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.fileload.MultiFileDownloader;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.view.BaseDialog;

import java.io.File;
import java.util.HashMap;

/**
 * Lets the user set a ring of the server as ringtone, SMS sound, alarm, notification sound or a
 * contact's ringtone. The ring is downloaded first when it isn't yet (progress shown). Once set,
 * the dialog closes and SetSuccessNotifyDialog offers sharing (or a DIY video), then
 * SetSuccessDownloadDialog the reader app when the server configures one.
 */
public class SetLocalRingDialog extends BaseDialog implements SetLocalRingContract.ISetLocalRingView, View.OnClickListener {
    /**
     * ICONS and TITLES are parallel and indexed by set type 0 to 4. The row loop runs over
     * TITLES.length, so both arrays must keep the same length.
     */
    private static final int[] ICONS = {R.mipmap.biz_rb_icon_set_localring_ring, R.mipmap.biz_rb_icon_set_localring_sms,
            R.mipmap.biz_rb_icon_set_localring_alarm, R.mipmap.biz_rb_icon_set_localring_notify,
            R.mipmap.biz_rb_icon_set_localring_contact};
    private static final int[] TITLES = {R.string.biz_rb_set_type_ring, R.string.biz_rb_set_type_sms,
            R.string.biz_rb_set_type_alarm, R.string.biz_rb_set_type_notify, R.string.biz_rb_set_type_contact};
    private final RingResItem mRing;
    private final OnSetLocalShareListener mShareListener;
    private final SetLocalRingPresenterImpl mPresenter;
    private ProgressBar mDownloadPb;
    private StatsRingBaseParams mStatsParams;

    public SetLocalRingDialog(Context context, int theme, RingResItem ring, OnSetLocalShareListener shareListener) {
        super(context, theme);
        mRing = ring;
        mShareListener = shareListener;
        // Made in the constructor rather than onCreate, so mPath and mName are ready before any
        // row can be tapped.
        mPresenter = new SetLocalRingPresenterImpl(context, this);
        mPresenter.start(ring);
    }

    public void setStatsParams(StatsRingBaseParams statsParams) {
        mStatsParams = statsParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_rb_set_local_ring_dialog);
        ViewGroup optLlyt = findViewById(R.id.set_local_opt_llyt);
        mDownloadPb = findViewById(R.id.set_local_download_pb);
        findViewById(R.id.set_local_close_tv).setOnClickListener(this);
        // With five titles, type 4 (contact) is the last row and the only one whose divider is
        // hidden.
        for (int type = 0; type < TITLES.length; type++) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.biz_rb_set_local_item_layout, optLlyt, false);
            ((ImageView) row.findViewById(R.id.set_diy_image)).setImageResource(ICONS[type]);
            ((TextView) row.findViewById(R.id.tv_set_diy)).setText(TITLES[type]);
            row.findViewById(R.id.set_new_image).setVisibility(View.INVISIBLE);
            row.findViewById(R.id.set_local_ring_item_divider).setVisibility(type == TITLES.length - 1 ? View.GONE : View.VISIBLE);
            // Stored as a boxed Integer, which onClick casts back into the set type.
            row.setTag(type);
            row.setOnClickListener(this);
            optLlyt.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_local_close_tv) {
            dismiss();
        } else {
            // Only rows and the close view carry this listener, so any other view is a row.
            mPresenter.setLocalRing((Integer) v.getTag());
        }
    }

    @Override
    public void dismiss() {
        // The presenter goes first, so a download is cancelled however the dialog closes: the
        // close view, success or dismissSetDialog.
        mPresenter.onDismiss();
        super.dismiss();
    }

    @Override
    public void showSetLocalRingSuccessView(int setType) {
        // This dialog closes before the success dialog opens. The context is captured for use in
        // the callbacks below.
        dismiss();
        final Context context = getContext();
        // canShare is passed on so the success dialog can pick its button.
        new SetSuccessNotifyDialog(context, setType, mRing.canShare, new SetSuccessNotifyDialog.OnSetLrSuccessListener() {
            @Override
            public void onClickShare(int setSuccessType) {
                // The dialog's button reads 告诉TA for a shareable ring, DIY视频铃声 otherwise.
                if (mRing.canShare) {
                    if (mShareListener != null) {
                        mShareListener.onClickShare();
                    }
                } else if (Router.getInstance().getDiyMVImpl() != null) {
                    // Passes the constant page code and page name as they are, with no stats
                    // params from this dialog.
                    Router.getInstance().getDiyMVImpl().goAlbumDiyMV(context, null, null, null, mRing, "0208", "设置成功弹窗", null);
                }
            }

            @Override
            public void onClose(int setSuccessType) {
                // The reader dialog appears only when a download URL is configured, after the
                // success dialog closes.
                if (!TextUtils.isEmpty(GlobalConfigCenter.getInstance().getReaderConfig().getDlurl())) {
                    new SetSuccessDownloadDialog(context, setSuccessType, null).show();
                }
            }
        }).show();
    }

    @Override
    public void dismissSetDialog() {
        dismiss();
    }

    @Override
    public void updateDownloadProgress(long progress, long total, long speed) {
        mDownloadPb.setVisibility(View.VISIBLE);
        // Shown on the first progress report. Percent works as in OptRingDialog: 300 of 1200 gives
        // 25, and a total of 0 gives 0.
        mDownloadPb.setProgress(total > 0 ? (int) (progress * 100 / total) : 0);
    }

    @Override
    public void showDownloadFailedView(int setType) {
        // The dialog stays open. mDownloader is already null, so a new tap retries the download.
        mDownloadPb.setVisibility(View.GONE);
        Toast.makeText(getContext(), R.string.biz_rb_download_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showOptSelectView() {
        // Hides the bar once the file is in place, just before it is set.
        mDownloadPb.setVisibility(View.GONE);
    }

    @Override
    public void diyAndSetSuccess(int setType, HashMap<String, String> ringInfo) {
        // ringInfo is not read; the same success path runs.
        showSetLocalRingSuccessView(setType);
    }

    public interface OnSetLocalShareListener {
        void onClickShare();
    }

    /** Downloads the ring into the ring folder when needed, then sets that file. */
    private static class SetLocalRingPresenterImpl extends AbstractSetLocalRingPresenterImpl implements OnDownloadListener {
        /**
         * Set by start(RingResItem). setLocalRing(int) reads it.
         */
        private RingResItem mRing;
        /**
         * Non-null only while a download runs. It stops repeated taps from starting a second one.
         */
        private MultiFileDownloader mDownloader;
        /**
         * The type of the last tap. Tapping another row mid-download changes what is set when the
         * download finishes.
         */
        private int mSetType;

        SetLocalRingPresenterImpl(Context context, SetLocalRingContract.ISetLocalRingView view) {
            super(context, view);
        }

        @Override
        public void start(RingResItem ring) {
            mRing = ring;
            // The path where the download lands, which is the file that is set later.
            mPath = new File(ring.getDestFileSavePath(), ring.getDestFileSaveName()).getAbsolutePath();
            mName = ring.title;
        }

        @Override
        public void start(String path, String name) {
            mPath = path;
            mName = name;
        }

        @Override
        public void setLocalRing(int setType) {
            mSetType = setType;
            if (mRing.hasDownloaded()) {
                // Passing the ring makes the base class record the set on the server once it
                // succeeds.
                setLocalRing(setType, mPath, mName, mRing);
            } else if (mDownloader == null) {
                // A tap during a running download only updates mSetType.
                mDownloader = FileLoadAPI.getInstance().downLoad(mRing.id, this, mRing);
            }
        }

        @Override
        public void onDismiss() {
            if (mDownloader != null) {
                // Nulled so that the download's callbacks are not awaited and a later tap could
                // start afresh.
                mDownloader.cancel();
                mDownloader = null;
            }
        }

        @Override
        public void onDownloadProgress(String id, long current, long total, long speed, IDownloadItem... items) {
            mView.updateDownloadProgress(current, total, speed);
        }

        @Override
        public void onDownloadError(String id, int errorCode, IDownloadItem... items) {
            // Cleared so the next tap retries.
            mDownloader = null;
            mView.showDownloadFailedView(mSetType);
        }

        @Override
        public void onDownloadComplete(String id, IDownloadItem... items) {
            mDownloader = null;
            new DownloadRingResCache().saveCacheInfo(mRing);
            mView.showOptSelectView();
            // Sets the ring with the type of the last tap.
            setLocalRing(mSetType, mPath, mName, mRing);
        }
    }
}
