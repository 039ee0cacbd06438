/* Stand-in for the Xiaomi push SDK's (MiPush) client. There is no push server here: registering answers, as the
 * SDK does, with a registration result broadcast to the app's receiver (the one its manifest declares for
 * "com.xiaomi.mipush.RECEIVE_MESSAGE"), whose id is made from the app id and the device's Android id. Setting an
 * alias is only logged, and no message is ever delivered by the stand-in itself. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    private static final String TAG = "MiPushClient";
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appID, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = UUID.nameUUIDFromBytes((appID + "/" + device).getBytes(StandardCharsets.UTF_8)).toString();
        Log.i(TAG, "registerPush " + context.getPackageName() + " app " + appID + ": registration id " + regId);
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, 0, Collections.singletonList(regId));
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.KEY_COMMAND, result));
    }

    public static void setAlias(Context context, String alias, String category) {
        Log.i(TAG, "setAlias " + alias + ": no push server");
    }
}
