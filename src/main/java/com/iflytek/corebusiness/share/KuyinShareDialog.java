/*
 * Shows the share choices as a full-width sheet at the bottom of the screen and turns each tap
 * into a ShareHelper share, reporting taps and outcomes to an optional OnShareListener. The helper
 * is built once in the constructor and released in onDismiss, after which taps no longer start a
 * share. The dialog is its own dismiss listener, so a caller's dismiss listener has to come in
 * through setOnShareDlgDismissListener.
 */
package com.iflytek.corebusiness.share;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.corebusiness.R;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.share.ShareConstants;
import com.iflytek.lib.share.ShareHelper;
import com.iflytek.lib.share.bean.ShareItem;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.view.BaseDialog;

/**
 * Bottom dialog with the share channels (WeChat friend and moments, QQ friend and QZone, Weibo).
 * A tap tells the listener and hands the share to ShareHelper: a web page (url) or, with a media
 * url, an audio share. The thumbnail is imgUrl, else the iconRes drawable (-1 for none). Success
 * closes the dialog; closing releases the helper.
 */
public class KuyinShareDialog extends BaseDialog implements View.OnClickListener, ShareHelper.OnShareListener,
        DialogInterface.OnDismissListener {
    private final String mUrl;
    private final String mMediaUrl;
    private final String mTitle;
    private final String mDesc;
    private final String mImgUrl;
    private ShareHelper mShareHelper;
    private OnShareListener mListener;
    private DialogInterface.OnDismissListener mDismissListener;

    public KuyinShareDialog(Context context, int theme, String url, String mediaUrl, String title, String desc,
                            String imgUrl, int iconRes) {
        super(context, theme);
        mUrl = url;
        mMediaUrl = mediaUrl;
        mTitle = title;
        mDesc = desc;
        mImgUrl = imgUrl;
        // Every share from this dialog goes through this one helper, built with the app name,
        // thumbnail url, image folder and fallback icon resource.
        mShareHelper = new ShareHelper(ContextHelper.converseActivityContext(context), AppConfig.APP_NAME, imgUrl,
                FolderMgr.getInstance().getImageDir(), iconRes);
        // Registering itself routes every dismissal through onDismiss, which releases the helper;
        // a later setOnDismissListener call from outside would replace this, so outside listeners
        // are passed in separately and called from onDismiss.
        setOnDismissListener(this);
    }

    public void setOnShareListener(OnShareListener listener) {
        mListener = listener;
    }

    public void setOnShareDlgDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_biz_share_dialog);
        // A full-width, content-high window anchored to the bottom makes the dialog appear as a
        // bottom sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // All six views, the cancel view included, report to onClick, which tells them apart by
        // id.
        int[] ids = {R.id.core_biz_share_wx_friend_tv, R.id.core_biz_share_wx_circle_tv, R.id.core_biz_share_qq_friend_tv,
                R.id.core_biz_share_qzone_tv, R.id.core_biz_share_sina_tv, R.id.core_biz_share_cancel_tv};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int channel;
        // Each channel button first tells the listener about the tap, then reaches the single
        // share call below with its ShareConstants channel.
        if (id == R.id.core_biz_share_wx_friend_tv) {
            channel = ShareConstants.SHARE_TYPE_WXFRIENDS;
            if (mListener != null) mListener.onClickWeiXin();
        } else if (id == R.id.core_biz_share_wx_circle_tv) {
            channel = ShareConstants.SHARE_TYPE_WXCIRCLE;
            if (mListener != null) mListener.onClickWXCircle();
        } else if (id == R.id.core_biz_share_qq_friend_tv) {
            channel = ShareConstants.SHARE_TYPE_QQFRIENDS;
            if (mListener != null) mListener.onClickQQ();
        } else if (id == R.id.core_biz_share_qzone_tv) {
            channel = ShareConstants.SHARE_TYPE_QQZONE;
            if (mListener != null) mListener.onClickQQZone();
        } else if (id == R.id.core_biz_share_sina_tv) {
            channel = ShareConstants.SHARE_TYPE_SINAWB;
            if (mListener != null) mListener.onClickWeibo();
        } else {
            // Any other id, which among the registered views is only the cancel view, counts as a
            // cancel: the listener hears onCancelShare and the dialog closes without sharing.
            if (mListener != null) mListener.onCancelShare();
            dismiss();
            return;
        }
        // The helper is null once the dialog has been dismissed, so a late tap still reaches the
        // listener but starts no share; the outcome returns through this dialog's own
        // OnShareListener methods.
        if (mShareHelper != null) {
            mShareHelper.share(createShareItem(), channel, this);
        }
    }

    private ShareItem createShareItem() {
        ShareItem item = new ShareItem();
        item.appName = AppConfig.APP_NAME;
        item.title = mTitle;
        item.summary = mDesc;
        // desc falls back to a single space when null or empty, while summary keeps the raw value.
        item.desc = TextUtils.isEmpty(mDesc) ? " " : mDesc;
        item.targetUrl = mUrl;
        item.imgUrl = mImgUrl;
        item.progressLayout = R.layout.core_biz_progress_share_wb;
        // With a media url the item gets resourceType 1 and that url as audioUrl; without one both
        // stay unset and the share is built around the page url.
        if (!TextUtils.isEmpty(mMediaUrl)) {
            item.resourceType = 1;
            item.audioUrl = mMediaUrl;
        }
        return item;
    }

    @Override
    public void onShareSuccess(int channel) {
        // Success dismisses the dialog, which leads to onDismiss releasing the helper, then shows
        // a toast and tells the listener.
        dismiss();
        Toast.makeText(getContext(), R.string.lib_view_share_success, Toast.LENGTH_SHORT).show();
        if (mListener != null) mListener.onShareSuccess(channel);
    }

    @Override
    public void onShareCancel(int channel) {
        // A cancel inside the share channel is reported with the same onCancelShare as the cancel
        // button, but the dialog stays open.
        if (mListener != null) mListener.onCancelShare();
    }

    @Override
    public void onShareFailed(int channel) {
        // Failure leaves the dialog open, so another channel can still be picked; only the toast
        // and the listener call happen.
        Toast.makeText(getContext(), R.string.lib_view_share_failed, Toast.LENGTH_SHORT).show();
        if (mListener != null) mListener.onShareFailed(channel);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the helper here is what stops onClick from sharing after dismissal; the outside
        // listener is then called with the same dialog.
        if (mShareHelper != null) {
            mShareHelper.onDestroy();
            mShareHelper = null;
        }
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    /** Channel taps, then the share's result (channel numbers of ShareConstants). */
    public interface OnShareListener {
        void onClickWeiXin();

        void onClickWXCircle();

        void onClickQQ();

        void onClickQQZone();

        void onClickWeibo();

        void onShareSuccess(int channel);

        void onShareFailed(int channel);

        void onCancelShare();
    }
}
