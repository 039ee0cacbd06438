package com.iflytek.lib.utility.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The active network: its APN and its kind.
 */
public class ApnUtil {
    private static final String[] TYPE_NAMES = {"none", "wifi", "4g", "3g", "2g"};

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /** The APN name of the active mobile network (e.g. "cmwap"); null on Wi-Fi or offline. */
    public static String getApn(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getExtraInfo() : null;
    }

    /** 0 no network, 1 Wi-Fi or another non-mobile network, 2 4G or newer, 3 3G, 4 2G. */
    public static int getNetworkType2(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return 0;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 2;
            default:
                return 3;
        }
    }

    /** getNetworkType2 as a name: none, wifi, 4g, 3g or 2g. */
    public static String getNetworkTypeString(Context context) {
        return TYPE_NAMES[getNetworkType2(context)];
    }
}
