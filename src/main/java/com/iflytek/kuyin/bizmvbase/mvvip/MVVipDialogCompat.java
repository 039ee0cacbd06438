/*
 * Each helper builds a CustomAskDialog through show with a fixed message and button labels, then
 * displays it. A cancel button is asked for only when a cancel label is given; retry dialogs pass
 * the caller's listener, and notices pass none. showLastNoGetResultDlg reports the dialog's
 * closing through a dismiss listener on the returned dialog.
 */
package com.iflytek.kuyin.bizmvbase.mvvip;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.lib.view.CustomAskDialog;

/**
 * The dialogs of the WeChat contract path of the MV membership purchase. Retry dialogs hand both
 * buttons to the listener; notices have one button.
 */
final class MVVipDialogCompat {

    static void showNotInstallWXDlg(Context context) {
        show(context, "您还没有安装微信，安装后才能开通视频铃声会员", "我知道了", null, null);
    }

    static void showWXVersionOldDlg(Context context) {
        show(context, "您的微信版本过低，请升级微信后再开通", "我知道了", null, null);
    }

    static void showNetWorkErrorDlg(Context context, CustomAskDialog.OnAskDlgListener listener) {
        show(context, "网络异常，请检查网络后重试", "重试", "取消", listener);
    }

    static void showOpenFailedDlg(Context context, CustomAskDialog.OnAskDlgListener listener) {
        show(context, "视频铃声会员开通失败", "重新开通", "取消", listener);
    }

    static void showNoGetResultDlg(Context context, CustomAskDialog.OnAskDlgListener listener) {
        show(context, "暂未查询到开通结果", "再查一次", "取消", listener);
    }

    static void showLastNoGetResultDlg(Context context, DialogInterface.OnDismissListener listener) {
        // The dismiss listener is attached to the dialog that show returns, so the caller learns
        // when this last notice closes, whichever way it closes.
        show(context, "仍未查询到开通结果，请稍后到会员中心查看", "我知道了", null, null).setOnDismissListener(listener);
    }

    private static CustomAskDialog show(Context context, String msg, String ok, String cancel,
                                        CustomAskDialog.OnAskDlgListener listener) {
        // The last flag is true only when a cancel label exists; this is what gives notices a
        // single button.
        CustomAskDialog dialog = new CustomAskDialog(context, null, msg, ok, cancel, false, cancel != null);
        dialog.setListener(listener);
        dialog.show();
        // The dialog is returned so a caller can attach more listeners after it is shown.
        return dialog;
    }
}
