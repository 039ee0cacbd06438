/* Stand-in for the Xiaomi push SDK's (MiPush) client. There is no push server here: registering and
 * setting an alias are only logged, no registration id comes back and no message is ever delivered. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    private static final String TAG = "MiPushClient";

    public static void registerPush(Context context, String appID, String appKey) {
        Log.i(TAG, "registerPush " + context.getPackageName() + " app " + appID + ": no push server, no registration id");
    }

    public static void setAlias(Context context, String alias, String category) {
        Log.i(TAG, "setAlias " + alias + ": no push server");
    }
}
