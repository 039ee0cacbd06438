/*
 * Reads the display width and height in pixels from the context's resource display metrics.
 */
package com.iflytek.lib.utility;

import android.content.Context;

/**
 * 设备信息
 */
public class DeviceInformation {

    /** 屏幕宽度(px) */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
