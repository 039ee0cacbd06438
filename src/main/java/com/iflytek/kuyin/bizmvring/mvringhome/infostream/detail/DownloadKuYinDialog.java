/*
 * A two-button dialog. Cancel only dismisses it, while download dismisses it and then calls the
 * listener given at construction.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.infostream.detail;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.lib.view.BaseDialog;

/**
 * Asks whether to download the short-video app.
 */
public class DownloadKuYinDialog extends BaseDialog {
    private final OnClickDownloadListener mListener;

    public interface OnClickDownloadListener {
        void onClickDownload();
    }

    public DownloadKuYinDialog(Context context, OnClickDownloadListener listener) {
        super(context, -1);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_mv_download_kuyin_dialog);
        findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.download_tv).setOnClickListener(v -> {
            // The dialog is dismissed before the callback so that it does not cover whatever the
            // listener opens; the listener must not be null, or the tap throws.
            dismiss();
            mListener.onClickDownload();
        });
    }
}
