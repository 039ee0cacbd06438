/*
 * Shows a dialog after a ring has been set successfully, with an image the user can tap to
 * download a reader app, or a close button. Tapping the image builds a download task from the
 * configured URL and the app save folder, queues it, and reports the click. The download result
 * comes back later through the task listener. Every callback is tagged with the set type given at
 * construction, so one listener can serve several set actions, and any click or the back key
 * dismisses the dialog.
 */
package com.iflytek.kuyin.bizringbase.setlocalring;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iflytek.corebusiness.appdownload.ApkDownloadItem;
import com.iflytek.corebusiness.appdownload.DownloadAppMgr;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.view.BaseDialog;

import java.io.File;

/**
 * @description 设置成功后显示下载听书神器数据
 */
public class SetSuccessDownloadDialog extends BaseDialog implements View.OnClickListener {

    private View mCloseView;
    private View mImageView;
    /**
     * Used both as the display name of the app and as the APK file name, which becomes "听书神器.apk".
     */
    public static final String DOWNLOAD_APP_NAME = "听书神器";
    public static final String DOWNLOAD_PACKAGE_NAME = "com.reader.mfxsdq";
    private OnSetLrSuccessListener mListener;
    private int mSetSuccessType;

    public SetSuccessDownloadDialog(Context context, int setSuccessType, OnSetLrSuccessListener listener) {
        super(context, 0);
        this.mSetSuccessType = setSuccessType;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_rb_dlg_set_success_download);
        mCloseView = findViewById(R.id.close_iv);
        mImageView = findViewById(R.id.tip_iv);
        // Clicks on these two views are the only ones handled in onClick.
        mImageView.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == mImageView){
            String downloadUrl = GlobalConfigCenter.getInstance().getReaderConfig().getDlurl();
            String savePath = FolderMgr.getInstance().getAppSaveDir();
            String fileName = DOWNLOAD_APP_NAME + ".apk";
            String filePath = savePath + File.separator + fileName;
            // Deletes any earlier file at the target path before queuing, so the new task does not
            // meet a leftover APK.
            FileHelper.deleteIfExist(filePath);
            ApkDownloadItem downloadItem = new ApkDownloadItem(savePath, fileName, downloadUrl);
            downloadItem.setAppInfo(DOWNLOAD_PACKAGE_NAME, DOWNLOAD_APP_NAME);
            // Completion and failure are only reported through mListener with a true or false
            // flag; when no listener is set, the outcome is dropped.
            DownloadAppMgr.getInstance(getContext()).addDownloadTask(downloadItem, new DownloadAppMgr.OnTaskListener() {
                @Override
                public void onComplete() {
                    if (mListener != null) {
                        mListener.onDownloadResult(mSetSuccessType,true);
                    }
                }

                @Override
                public void onError() {
                    if (mListener != null) {
                        mListener.onDownloadResult(mSetSuccessType,false);
                    }
                }
            }, true, true, "正在为您下载安装包，通知栏可以查看下载进度");
            // Reported right after the task is queued, before and independent of whether the
            // download succeeds.
            if (mListener != null) {
                mListener.onClickDownload(mSetSuccessType);
            }
        } else if (v == mCloseView){
            if(mListener != null){
                mListener.onClickClose(mSetSuccessType);
            }
        }
        // Runs for every click, so both the image and the close button end the dialog.
        dismiss();
    }

    @Override
    protected boolean onKeyBack() {
        if(mListener != null){
            mListener.onClickClose(mSetSuccessType);
        }
        return super.onKeyBack();
    }

    /**
     * All four callbacks receive the set type passed to the constructor.
     */
    public interface OnSetLrSuccessListener {
        void onClickClose(int setSuccessType);
        void onClickDownload(int setSuccessType);
        void onDownloadResult(int setSuccessType, boolean success);
        void onShow(int setSuccessType);
    }

    @Override
    public void show() {
        // onShow is reported only after the base show has run.
        super.show();
        if(mListener != null){
            mListener.onShow(mSetSuccessType);
        }
    }
}
