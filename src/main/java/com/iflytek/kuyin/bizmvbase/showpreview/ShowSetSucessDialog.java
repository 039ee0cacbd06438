/*
 * Shows the confirmation dialog after a show has been set, and offers sharing the theme to five
 * social targets. The constructor builds the share link from a configured H5 template, the title,
 * the description and a ShareHelper; onCreate binds the five share buttons and the exit button.
 * Each share tap builds a fresh ShareItem and records the chosen channel in d_type, and the share
 * callbacks report that channel with the result as a stats event. Every dismissal releases the
 * ShareHelper and notifies the listener.
 */
package com.iflytek.kuyin.bizmvbase.showpreview;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.H5UrlHelper;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.databinding.BizMvShowSetSuccessDialogBinding;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.share.ShareHelper;
import com.iflytek.lib.share.bean.ShareItem;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseDialog;

import java.util.HashMap;
import java.util.Map;

public class ShowSetSucessDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        ShareHelper.OnShareListener {
    private static final String TAG = "ShowSetSucessDialog";
    private BizMvShowSetSuccessDialogBinding mBinding;

    /** 分享 */
    private ShareHelper mShareHelper;
    private OnShowSetSuccessDlgListener mListener;
    /** 分享网页地址 */
    private String mShareWebUrl;
    /** 分享标题 */
    private String mShareTitle;
    private String mShareDesc;
    private String mIconUrl;

    /**
     * Channel code of the last share button tapped, or empty until one is tapped. The codes differ
     * from ShareHelper's type numbers: QQ friend is type 3 but code "2", Qzone is 4 but "3", and
     * Sina is 2 but "4".
     */
    private String d_type = "";

    public ShowSetSucessDialog(Context context, MvDetail mvDetail, OnShowSetSuccessDlgListener listener) {
        super(context, -1);
        // Returning here leaves mShareHelper and mListener null, so share taps do nothing and
        // dismissal notifies no one.
        if (mvDetail == null) {
            return;
        }
        String webUrl = GlobalConfigCenter.getInstance().getMvShareH5Url(context);
        String webImageUrl = GlobalConfigCenter.getInstance().getMVImageShareH5Url(context);
        if (mvDetail.isVideoSrcType()) {
            // The placeholders {0}, {1} and {2} are filled with the app's AN value, its channel
            // and the theme id. When the theme is neither video nor image, the URL stays null
            // before base parameters are added.
            mShareWebUrl = webUrl.replace("{0}", AppConfig.AN).replace("{1}", AppConfig.CHANNEL)
                    .replace("{2}", mvDetail.id);
        } else if (mvDetail.isImageSrcType()) {
            mShareWebUrl = webImageUrl.replace("{0}", AppConfig.AN).replace("{1}", AppConfig.CHANNEL)
                    .replace("{2}", mvDetail.id);
        }
        mShareWebUrl = H5UrlHelper.addBaseParams(mShareWebUrl);
        Logger.log().e(TAG, "分享的url：" + mShareWebUrl);
        mShareTitle = GlobalConfigCenter.getInstance().getMVShareTitle(context, mvDetail);
        mShareDesc = GlobalConfigCenter.getInstance().getMVShareDesc(context, mvDetail);
        // With a small image, that URL becomes the share icon and the resource id is -1; without
        // one, the bundled logo resource is used instead.
        if (StringUtil.isNotEmpty(mvDetail.simg)) {
            mIconUrl = mvDetail.simg;
            mShareHelper = new ShareHelper(ContextHelper.converseActivityContext(context), AppConfig.APP_NAME,
                    mvDetail.simg, FolderMgr.getInstance().getImageDir(), -1);
        } else {
            mShareHelper = new ShareHelper(ContextHelper.converseActivityContext(context), AppConfig.APP_NAME, null,
                    FolderMgr.getInstance().getImageDir(), R.mipmap.lib_view_weixinlogo);
        }
        // 设置默认分享缩略图，当分享时没有缩略图时使用
        mShareHelper.setDefaultThumb(context.getString(R.string.core_biz_logo_url), R.mipmap.lib_view_weixinlogo);
        mListener = listener;
    }

    /**
     * Builds a new item on each call, so the field changes made for Sina do not carry over to
     * other targets.
     */
    private ShareItem initShareContent() {
        ShareItem item = new ShareItem();
        item.appName = AppConfig.APP_NAME;
        item.title = mShareTitle;
        item.targetUrl = mShareWebUrl;
        item.summary = mShareDesc;
        item.imgUrl = mIconUrl;
        item.progressLayout = com.iflytek.corebusiness.R.layout.core_biz_progress_share_wb;
        item.resourceType = 0;
        return item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = (BizMvShowSetSuccessDialogBinding) DataBindingUtil
                .inflate(LayoutInflater.from(getContext()), R.layout.biz_mv_show_set_success_dialog, null, false);
        setContentView(mBinding.getRoot());
        mBinding.exitIv.setOnClickListener(this);
        mBinding.shareWxFriendTv.setOnClickListener(this);
        mBinding.shareWxCircleTv.setOnClickListener(this);
        mBinding.shareQqFriendTv.setOnClickListener(this);
        mBinding.shareQzoneTv.setOnClickListener(this);
        mBinding.shareSinaTv.setOnClickListener(this);

        // The dialog listens to its own dismissal, so the exit button, a successful share and any
        // other dismissal all run the same cleanup.
        this.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.exitIv) {
            this.dismiss();
        } else if (v == mBinding.shareWxFriendTv) {
            if (mShareHelper != null) {
                mShareHelper.share(initShareContent(), 0, ShowSetSucessDialog.this);
            }
            d_type = "0";
        } else if (v == mBinding.shareWxCircleTv) {
            if (mShareHelper != null) {
                mShareHelper.share(initShareContent(), 1, ShowSetSucessDialog.this);
            }
            d_type = "1";
        } else if (v == mBinding.shareQqFriendTv) {
            if (mShareHelper != null) {
                mShareHelper.share(initShareContent(), 3, ShowSetSucessDialog.this);
            }
            d_type = "2";
        } else if (v == mBinding.shareQzoneTv) {
            if (mShareHelper != null) {
                mShareHelper.share(initShareContent(), 4, ShowSetSucessDialog.this);
            }
            d_type = "3";
        } else if (v == mBinding.shareSinaTv) {
            if (mShareHelper != null) {
                ShareItem item = initShareContent();
                item.summary = "";
                // Sina gets an empty summary and the description in desc instead; an empty
                // description is sent as a single space.
                item.desc = TextUtils.isEmpty(mShareDesc) ? " " : mShareDesc;
                mShareHelper.share(item, 2, ShowSetSucessDialog.this);
            }
            d_type = "4";
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        if (mShareHelper != null) {
            mShareHelper.onDestroy();
            // Nulled so that any tap that still arrives after dismissal skips sharing.
            mShareHelper = null;
        }
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    @Override
    public void onShareSuccess(int type) {
        // Dismissing first runs onDismiss cleanup before the toast is shown and the event is
        // reported.
        this.dismiss();
        Toast.makeText(getContext(), com.iflytek.corebusiness.R.string.lib_view_share_success, Toast.LENGTH_SHORT)
                .show();

        optShareEvent("0");
    }

    @Override
    public void onShareFailed(int type) {
        Toast.makeText(getContext(), com.iflytek.corebusiness.R.string.lib_view_share_failed, Toast.LENGTH_SHORT).show();

        optShareEvent("1");
    }

    @Override
    public void onShareCancel(int type) {
        optShareEvent("2");
    }

    /**
     * Reports event FT82002 with the result code ("0" success, "1" failure, "2" cancel) and the
     * current channel code.
     */
    private void optShareEvent(String result) {
        Map<String, String> map = new HashMap<>();
        map.put("d_result", result);
        map.put("d_type", d_type);
        StatsHelper.onOptEvent("FT82002", map);
    }

    /**
     * Lets the opener react when the dialog closes, whether or not anything was shared.
     */
    public interface OnShowSetSuccessDlgListener {
        void onDismiss();
    }
}
