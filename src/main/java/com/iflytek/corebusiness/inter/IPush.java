/*
 * Push module contract: register with the push service, bind an account by user id, and show a
 * message as a dialog.
 */
package com.iflytek.corebusiness.inter;

import android.content.Context;

import com.iflytek.corebusiness.model.PushMessage;

/**
 * 推送模块对外接口
 */
public interface IPush {
    void registerPush(Context context);

    void bindAccount(Context context, String usid);

    /**
     * 以对话框展示消息的文字内容
     */
    void goMsgDlgActivity(Context context, PushMessage message);
}
