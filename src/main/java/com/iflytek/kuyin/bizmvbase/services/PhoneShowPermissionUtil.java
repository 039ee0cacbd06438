/*
 * Collects the overlay-permission helpers: API-level checks, the result codes compared with
 * checkOp, and a request that opens a settings screen where the user can grant floating-window
 * permission.
 */
package com.iflytek.kuyin.bizmvbase.services;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.VivoPermissionOpen;
import com.iflytek.lib.utility.AppUtil;
import com.iflytek.lib.utility.phoneshow.PhoneType;
import com.iflytek.lib.utility.phoneshow.RomUtil;

public class PhoneShowPermissionUtil {

    /**
     * These are the codes callers compare with checkOp's return value; checkOp returns
     * RESULT_TYPE_UNKNOW for every call.
     */
    public class CheckPermissionResultType {
        public final static int RESULT_TYPE_UNKNOW = 0x00;                                    // 默认值
        public final static int RESULT_TYPE_ALLOW = 0x01;                                   // 允许
        public final static int RESULT_TYPE_REFUSE = 0x02;                                 // 禁止
        public final static int RESULT_TYPE_ASK = 0x03;      //询问
    }


    public static boolean isCanUse() {
        // Matches the @TargetApi(19) level declared on checkOp.
        if (Build.VERSION.SDK_INT >= 19) {
            return true;
        }
        return false;
    }


    public static boolean checkAlertWindowPermission(Context context) {
        boolean hasPermission = true;
        // Before Android M, overlay permission is granted at install time, so the check reports
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = Settings.canDrawOverlays(context);
        }
        return hasPermission;
    }

    @TargetApi(19)
    public static int checkOp(Context context, int op) {
        return CheckPermissionResultType.RESULT_TYPE_UNKNOW;
    }

    /**
     * 悬浮权限申请公用跳转 本类已经做了版本的区分
     */
    public static boolean commonRequestFloatWindowPermission(Context context) {
        // Vivo's own permission screen is tried first. If it cannot be opened, the generic path
        // below still runs.
        if (RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_VIVO) {
            VivoPermissionOpen open = new VivoPermissionOpen();
            if (open.openFloatWindowPermissionActivity(context)) {
                return true;
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:"
                    + context.getPackageName()));
            // NEW_TASK lets a non-Activity context, such as a service, start the settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both availability checks must pass. Otherwise, and on releases before M, the method
            // returns false to show that no screen was opened.
            if (AppUtil.isActivityCanJump(context, intent) && AppUtil.isIntentAvailable(context, intent)) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }


}
