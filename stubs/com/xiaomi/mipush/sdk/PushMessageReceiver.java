/* Stand-in for the Xiaomi push SDK's (MiPush) receiver base: the push service broadcasts
 * "com.xiaomi.mipush.RECEIVE_MESSAGE" with the MiPushMessage in "key_message", and the base hands a
 * pass-through message on to the app's override. The SDK itself never sends one here. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String KEY_MESSAGE = "key_message";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())
                && intent.getSerializableExtra(KEY_MESSAGE) instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
