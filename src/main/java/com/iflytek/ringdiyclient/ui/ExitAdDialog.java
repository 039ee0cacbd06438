/*
 * Shows a titled exit prompt whose optional label and image come from the constructor. Once shown,
 * it hands its ad view and container to OnAdDialogListener.onShowImg. The exit button and the back
 * key each notify the listener, so the caller decides what exiting does.
 */
package com.iflytek.ringdiyclient.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.view.BaseDialog;
import com.iflytek.ringdiyclient.R;

/**
 * Exit confirmation dialog with an ad area that shows the ad's image. The listener puts a template
 * ad's view there and handles exit or back.
 */
public class ExitAdDialog extends BaseDialog implements View.OnClickListener {

    public static final int TYPE_AD_CLICK_CONTENT = 1;
    public static final int TYPE_AD_CLICK_MORE_INFO = 2;
    public static final String TAG = "ad_image_tag";
    private View mExitView;
    private ViewGroup mAdView;
    private OnAdDialogListener mListener;
    private ViewGroup mAppicAdContainer;
    private TextView mLabelTv;
    private String mLabel;
    private String mImageUrl;

    public ExitAdDialog(Context context, String imageUrl, String
            label, OnAdDialogListener listener, int type) {
        super(context, -1);
        // Touching outside doesn't close the dialog, so the exit button or back key is the only
        // way out.
        setCanceledOnTouchOutside(false);
        mLabel = label;
        mImageUrl = imageUrl;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_ad);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        // The title string is a format pattern filled with the app name.
        titleTv.setText(String.format(getContext().getString(R.string.exit_dialog_title),
                getContext().getString(R.string.app_name)));
        mExitView = findViewById(R.id.tv_exit);
        mAdView = (ViewGroup) findViewById(R.id.appic_ad_view);
        mAppicAdContainer = (ViewGroup) findViewById(R.id.appic_ad_container);
        mLabelTv = (TextView) findViewById(R.id.label_ad);
        // A null or empty label hides the label view completely (GONE), so it takes up no space.
        if (TextUtils.isEmpty(mLabel)) {
            mLabelTv.setVisibility(View.GONE);
        } else {
            mLabelTv.setVisibility(View.VISIBLE);
            mLabelTv.setText(mLabel);
        }
        // The ad's image fills the ad area; a template ad puts its own view there instead.
        if (!TextUtils.isEmpty(mImageUrl)) {
            SimpleDraweeView image = findViewById(R.id.ad_image_sdv);
            image.setVisibility(View.VISIBLE);
            FrescoHelper.loadImage(image, mImageUrl);
        }
        mExitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener hears about the exit before the dialog is dismissed.
        if (v == mExitView) {
            if (mListener != null) {
                mListener.onClickExit();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on the first call, so the ad views are already looked up
        // when they reach the listener.
        super.show();
        if (mListener != null) {
            mListener.onShowImg(mAdView, mAppicAdContainer);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling cancels the dialog first, then the listener is told it closed
        // through back rather than exit.
        super.onBackPressed();
        if (mListener != null) {
            mListener.onClickBackDismiss();
        }
    }


    /**
     * Callbacks from this dialog to its owner.
     */
    public interface OnAdDialogListener {
        /**
         * 展示广告
         */
        void onShowImg(ViewGroup adView, ViewGroup adContainer);

        /**
         * 点击退出
         */
        void onClickExit();

        /**
         * 点击back键
         */
        void onClickBackDismiss();
    }
}
