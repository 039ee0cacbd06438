package com.iflytek.kuyin.bizuser.messagecenter;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.service.IKuYinServiceTask;
import com.iflytek.lib.utility.BroadcastHelper;
import com.iflytek.lib.utility.SharedPreferencesUtils;

/**
 * Counts the logged-in user's unread messages into the preference KEY_UNREAD_COUNT (the mine tab's
 * message red point) and tells the app so.
 */
public class ReqMsgUnreadCountTask implements IKuYinServiceTask {
    public static final String KEY_UNREAD_COUNT = "msg_unread_count";
    public static final String ACTION_UNREAD_CHANGE = "msg_unread_count_change";

    @Override
    public void start(Context context, Bundle data) {
        int count = 0;
        if (UserMgr.getInstance().isLogin()) {
            for (int type : MessageCenterPresenter.TYPES) {
                count += MessageCenterPresenter.getUnreadCount(context, type);
            }
        }
        new SharedPreferencesUtils(context).put(KEY_UNREAD_COUNT, count);
        BroadcastHelper.sendBroadcast(context, ACTION_UNREAD_CHANGE);
    }

    @Override
    public void stop() {
    }
}
