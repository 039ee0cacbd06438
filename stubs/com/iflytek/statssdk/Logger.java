/* Stand-in for the iFlytek stats SDK's Logger: no SDK here, so it has no uid of its own. */
package com.iflytek.statssdk;

public class Logger {

    /** The SDK's device uid; the stand-in has none, so the app makes its own. */
    public static String getUid() {
        return null;
    }
}
