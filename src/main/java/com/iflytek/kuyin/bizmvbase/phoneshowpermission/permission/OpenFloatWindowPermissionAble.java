/*
 * Opens the system overlay-permission screen for this app on Android 6.0 and later, returning true
 * only when the activity was started.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.iflytek.lib.utility.AppUtil;

/**
 * Android 6.0 起系统自带的悬浮窗授权页
 */
public class OpenFloatWindowPermissionAble {

    public static boolean openFloatWindowActivity(Context context) {
        // Below Android 6.0 there is no such screen, so the method returns false at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // The package URI takes the screen straight to this app's entry instead of the full list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts only an intent that resolves; an exception from startActivity also ends in false.
        if (AppUtil.isIntentAvailable(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
