/*
 * Handles the click and delete broadcasts that carry a serialized PushMessage. On click, it first
 * brings the app forward when the process flag says the client is not running, then opens the page
 * for the message. On delete, it only records a stats event with the message's event map.
 */
package com.iflytek.corebusiness.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.lib.basefunction.process.ProcessHelper;

/**
 * 通知栏消息的点击与删除（PushMessage 的 PendingIntent）：点击时应用未运行则先启动应用，再按消息类型跳转
 */
public class PushMsgTransitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage message = (PushMessage) intent.getSerializableExtra(PushMessage.EXTRA_PUSH_MESSAGE);
        // Broadcasts without the message extra are ignored for both actions.
        if (message == null) {
            return;
        }
        if (PushMessage.ACTION_PUSHMSG_CLICK.equals(intent.getAction())) {
            if (!ProcessHelper.mIsClientRunning) {
                GotoPushMsgActivityMgr.goForegroundPage(context);
            }
            GotoPushMsgActivityMgr.gotoPushMsgActivity(context, message);
        } else if (PushMessage.ACTION_PUSHMSG_DELETE.equals(intent.getAction())) {
            StatsHelper.onOptEvent("FT42004", message.getOptEventMap());
        }
    }
}
