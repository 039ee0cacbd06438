/* Stand-in for the AP SDK core's logger: android.util.Log. */
package com.ap.android.atom.sdk.core.utils;

import android.util.Log;

public class LogUtils {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
