/*
 * Implements the IMine entry points: sharing the app through a share dialog, a gold-coin toast,
 * opening feedback in a web view page, and showing the day-sign dialog. Each method reads global
 * config, string resources or the day-sign record when it is called, and none keeps state between
 * calls.
 */
package com.iflytek.kuyin.bizmine.inter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.H5UrlHelper;
import com.iflytek.corebusiness.inter.IMine;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizmine.R;
import com.iflytek.kuyin.bizmine.goldmarket.DayRegisterHelper;
import com.iflytek.kuyin.bizmine.goldmarket.DaySignDialogFragment;
import com.iflytek.lib.view.BaseFragmentActivity;

/**
 * The mine module's entry points (registered as IMine).
 */
public class MineImpl implements IMine {

    @Override
    public void shareApp(Context ctx, KuyinShareDialog.OnShareListener onShareListener, int resWindowShowEntry) {
        GlobalConfigCenter config = GlobalConfigCenter.getInstance();
        // The configured share url gets AppConfig.AN in place of {0} and AppConfig.CHANNEL in
        // place of {1}. Base params are added next, and st is appended after addBaseParams, so
        // that helper never sees it.
        String url = H5UrlHelper.addBaseParams(config.getShareAppUrl(ctx).replace("{0}", AppConfig.AN)
                .replace("{1}", AppConfig.CHANNEL)) + "&st=" + TYPE_APP_TO_FRIEND_ST_PARAM;
        KuyinShareDialog dialog = new KuyinShareDialog(ctx, -1, url, null, config.getShareAppTitle(ctx),
                config.getShareAppDesc(ctx), config.getShareAppImg(ctx), R.mipmap.lib_view_weixinlogo);
        dialog.setOnShareListener(onShareListener);
        dialog.show();
    }

    /**
     * "type +count gold coins", e.g. after a new user's first login (type 1) or a ring made (2).
     */
    @Override
    public void showCoinTipToast(Context context, int count, String type, long cnt) {
        // The message is biz_mine_coin_tip formatted with type and cnt.
        Toast.makeText(context, context.getString(R.string.biz_mine_coin_tip, type, cnt), Toast.LENGTH_LONG).show();
    }

    @Override
    public void goToFeedBack(Context context) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", WebViewFragment.class.getName());
        intent.putExtra(WebViewFragment.KEY_WEBVIEW_TITLE, context.getString(R.string.biz_mine_feedback));
        intent.putExtra(WebViewFragment.KEY_WEBVIEW_URL, context.getString(R.string.biz_mine_feedback_url));
        // NEW_TASK lets a context that is not an activity start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Once a day, until the user signs in to the credit mall.
     */
    @Override
    public void showDaySignDlg(Context ctx, FragmentManager fragmentMgr) {
        // The check uses the current user's record, so after that user signs in today the dialog
        // no longer appears; "day_sign" is the fragment's tag in the manager.
        if (!DayRegisterHelper.hasRegisteredToday(ctx)) {
            new DaySignDialogFragment().show(fragmentMgr, "day_sign");
        }
    }
}
