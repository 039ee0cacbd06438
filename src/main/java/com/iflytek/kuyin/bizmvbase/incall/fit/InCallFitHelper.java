/*
 * Decides whether the current device is one the in-call feature has been fitted to, by matching
 * Build.MODEL case-insensitively together with an exact SDK_INT for each model.
 */
package com.iflytek.kuyin.bizmvbase.incall.fit;

import android.os.Build;

import com.iflytek.lib.utility.logprinter.Logger;

/**
 * 来电机型适配判断
 */
public class InCallFitHelper {
    private static final String TAG = "InCallFitHelper";

    /**
     * Logs model and SDK, then returns true only when one of the two checked model/SDK pairs
     * matches; for example model "SM-G9350" on SDK 27 fails, because that check requires SDK 26
     * exactly.
     */
    public static boolean isValidPhone() {
        Logger.log().e(TAG, "build model= " + Build.MODEL + " version= " + Build.VERSION.SDK_INT);

        // 已适配的机型
        return isHuaWeiMate20() || isSamsungS7();
    }

    private static boolean isHuaWeiMate20() {
        return android.os.Build.MODEL.equalsIgnoreCase("HMA-AL00") && Build.VERSION.SDK_INT == 28;
    }

    private static boolean isSamsungS7() {
        return android.os.Build.MODEL.equalsIgnoreCase("SM-G9350") && Build.VERSION.SDK_INT == 26;
    }

    private static boolean isHonorV10() {
        return android.os.Build.MODEL.equalsIgnoreCase("BKL-AL20") && (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 28);
    }

    private static boolean isOnePlus6() {
        return android.os.Build.MODEL.equalsIgnoreCase("ONEPLUS A6000") && Build.VERSION.SDK_INT == 28;
    }

    private static boolean isMeizu16() {
        return android.os.Build.MODEL.equalsIgnoreCase("16th") && Build.VERSION.SDK_INT == 27;
    }

    private static boolean isMeizuMX6() {
        return Build.MODEL.equalsIgnoreCase("MX6") && Build.VERSION.SDK_INT == 25;
    }

    private static boolean is360N7() {
        return android.os.Build.MODEL.equalsIgnoreCase("1807-A01") && Build.VERSION.SDK_INT == 27;
    }

}
