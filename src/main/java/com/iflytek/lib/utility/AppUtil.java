/*
 * Asks the PackageManager, using only default-category matches, whether an intent can be opened:
 * isIntentAvailable needs any matching Activity, and isActivityCanJump needs the best match to be
 * exported or to belong to this app.
 */
package com.iflytek.lib.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * 应用、Intent相关工具
 */
public class AppUtil {

    /** 是否有Activity能处理该intent */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** 处理该intent的Activity能否从本应用跳转：导出的，或本应用自己的 */
    public static boolean isActivityCanJump(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A null resolve result or a missing activity counts as not jumpable.
        ActivityInfo activity = info == null ? null : info.activityInfo;
        return activity != null && (activity.exported || context.getPackageName().equals(activity.packageName));
    }
}
