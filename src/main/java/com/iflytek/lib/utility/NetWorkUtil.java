/*
 * Reports connectivity from the active NetworkInfo; a missing ConnectivityManager or no active
 * network counts as disconnected.
 */
package com.iflytek.lib.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtil {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null here makes checkNetwork return false and getNetWorkType return 0.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 当前是否有已连接的网络 */
    public static boolean checkNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** @return 0 无网络，1 WIFI，2 其他(蜂窝等) */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as mobile, maps to 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
