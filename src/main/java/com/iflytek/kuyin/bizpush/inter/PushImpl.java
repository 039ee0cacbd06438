package com.iflytek.kuyin.bizpush.inter;

import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.inter.IPush;
import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.kuyin.bizpush.R;
import com.iflytek.kuyin.bizpush.msgdlg.PushMsgDlgActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * The push module's entry points (registered as IPush): registration with the Xiaomi push SDK, the
 * account as its alias, and the message dialog.
 */
public class PushImpl implements IPush {

    @Override
    public void registerPush(Context context) {
        MiPushClient.registerPush(context.getApplicationContext(), context.getString(R.string.biz_push_mi_appid),
                context.getString(R.string.biz_push_mi_appkey));
    }

    @Override
    public void bindAccount(Context context, String usid) {
        registerPush(context);
        MiPushClient.setAlias(context.getApplicationContext(), usid, null);
    }

    @Override
    public void goMsgDlgActivity(Context context, PushMessage message) {
        Intent intent = new Intent(context, PushMsgDlgActivity.class);
        intent.putExtra(PushMessage.EXTRA_PUSH_MESSAGE, message);
        // The message may come from a receiver, whose context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
