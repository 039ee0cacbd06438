/* Stand-in for the Xiaomi push SDK's (MiPush) receiver base: the push service broadcasts
 * "com.xiaomi.mipush.RECEIVE_MESSAGE" with a MiPushMessage in "key_message" or a command result (a
 * MiPushCommandMessage) in "key_command"; the base hands a pass-through message, or the result of registering, on
 * to the app's override. The stand-in's client sends only the registration result, never a message. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String KEY_MESSAGE = "key_message";
    static final String KEY_COMMAND = "key_command";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        if (intent.getSerializableExtra(KEY_MESSAGE) instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE));
        } else if (intent.getSerializableExtra(KEY_COMMAND) instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(KEY_COMMAND);
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
