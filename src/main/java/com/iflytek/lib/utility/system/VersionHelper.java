/*
 * Looks up the running package's own PackageInfo with no flags, which is enough to read
 * versionName.
 */
package com.iflytek.lib.utility.system;

import android.content.Context;

/**
 * 本应用版本信息
 */
public class VersionHelper {

    /** 本应用的versionName(清单里没有时为null)，查不到本应用时为"" */
    public static String getMyVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
