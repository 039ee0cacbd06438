/*
 * Starts the record-MV flow for one ring. It checks that the ring may be used locally and is long
 * enough, downloads the ring audio (and lyrics when a second item comes back) with BgmDownloader,
 * and opens the record page through the DIY module from Router. A waiting dialog, created on first
 * use and then reused, is shown during download progress and dismissed on error or completion;
 * cancelling it cancels the download. The downloaded paths are written back onto the shared
 * RingResItem before the audio format is checked.
 */
package com.iflytek.kuyin.bizmvring.album;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizringbase.download.BgmDownloader;
import com.iflytek.lib.audioprocessor.parser.AudioValidChecker;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.dialog.KuyinWaitingDialog;

/**
 * MV DIY相关
 */

public class MvDiyPresenter {
    private String mColId;
    private String mLocId;
    private String mLocName;
    private BgmDownloader mBgmDownloader;
    private RingResItem mRingResItem;
    private KuyinWaitingDialog mWaitingDialog;
    private Context mContext;

    public MvDiyPresenter(Context context, RingResItem item, String colId, String locId, String locName) {
        mContext = context;
        mRingResItem = item;
        mColId = colId;
        mLocId = locId;
        mLocName = locName;
    }

    /**
     * 拍摄MV页面
     */
    public void gotoRecordMvPage() {
        if (!mRingResItem.canDownloadOrSetLocal) {
            Toast.makeText(mContext, R.string.biz_rb_ring_copyright_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // 时长小于三秒无法合成MV
        if (mRingResItem.duration < 3) {
            String string = "该配乐无法使用，试试别的吧。";
            Toast.makeText(mContext, string, Toast.LENGTH_LONG).show();
            return;
        }
        mBgmDownloader = new BgmDownloader(mRingResItem,
                new OnDownloadListener() {
                    @Override
                    public void onDownloadProgress(String taskId, long downloaded, long length, long
                            msNetConsume, IDownloadItem... items) {
                        // Runs on every progress update; the reused dialog is simply shown again
                        // with the same cancel action each time.
                        showWaitingDialog(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                mBgmDownloader.cancel();
                            }
                        });
                    }

                    @Override
                    public void onDownloadError(String s, int error, IDownloadItem... iDownloadItems) {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onDownloadComplete(String s, IDownloadItem... iDownloadItems) {
                        dismissWaitingDialog();
                        // Item 0 is the audio file and item 1, when present, is the lyrics; their
                        // paths are stored on mRingResItem so the record page receives them.
                        if (iDownloadItems.length > 1) {
                            mRingResItem.lrcPath = iDownloadItems[1].getCacheFile().getAbsolutePath();
                        }
                        mRingResItem.audioPath = iDownloadItems[0].getCacheFile().getAbsolutePath();
                        // A check result of 0 rejects the file with the same toast as a too-short
                        // ring, and no page opens.
                        if (AudioValidChecker.AudioFormatChecker(mRingResItem.audioPath) == 0) {
                            String string = "该配乐无法使用，试试别的吧。";
                            Toast.makeText(mContext, string, Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (Router.getInstance().getDiyMVImpl() != null) {
                            // Same location rule as the dialog's album path: a non-empty mLocId
                            // sends "0305" with mLocName and mLocId, otherwise "0310" is sent with
                            // the related-ring page name and the ring id.
                            if (StringUtil.isNotEmpty(mLocId)) {
                                Router.getInstance().getDiyMVImpl().goRecordMv(mContext,
                                        mRingResItem, mColId, mLocId, mLocName, "0305", mLocName,
                                        mLocId);
                            } else {
                                Router.getInstance().getDiyMVImpl().goRecordMv(mContext,
                                        mRingResItem, mColId, mLocId, mLocName, "0310", "铃声关联页",
                                        mRingResItem.id);
                            }
                        }
                    }
                });
        mBgmDownloader.start();
    }

    private void showWaitingDialog(DialogInterface.OnCancelListener listener) {
        // Created once per presenter and reused for later downloads.
        if (mWaitingDialog == null) {
            mWaitingDialog = new KuyinWaitingDialog(mContext);
        }
        if (listener != null) {
            mWaitingDialog.setOnCancelListener(listener);
        }
        mWaitingDialog.show();
    }

    private void dismissWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }
}
