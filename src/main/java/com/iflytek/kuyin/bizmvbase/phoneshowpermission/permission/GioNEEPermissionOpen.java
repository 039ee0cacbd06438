/*
 * Implements IPermissionOpen by probing a ladder of settings pages for each target.
 * Version-specific pages come first, chosen when the RomUtil checks return true. Package-level
 * pages of the softmanager package follow, and most ladders end with the shared
 * openDetailsSettings helper. Each rung builds an explicit intent, starts it only when both
 * AppUtil checks return true, and returns true right after the start. A throw from startActivity
 * mostly moves on to the next rung. The has-methods read runtime grants through EasyPermissions or
 * PhoneShowPermissionUtil with the PhoneShowAPI application context. Call and call-log requests
 * reuse the contact ladder.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowPermissionUtil;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.utility.AppUtil;
import com.iflytek.lib.utility.phoneshow.RomUtil;

/**
 * 金立 权限打开页面
 */
public class GioNEEPermissionOpen implements IPermissionOpen {

    @Override
    public boolean openContactPermissionActivity(Context context) {
        // The two version checks are separate ifs, so a device matching neither starts directly at
        // the package-level rungs below, and a failed start in this branch still reaches them.
        if (RomUtil.isAmigoBetween3And4(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString(
                    "com.android.settings/.GnSettingsTabActivity"));
            if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } // 金立 Amigo3.x


        // A throw here is swallowed without logging and the method moves on to
        // PermissionDetailActivity.
        if (RomUtil.isAmigo4OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString(
                    "com.gionee.security/.mainscreen.SecurityActivity"));
            if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ignored) {
                }
            }
        } // 金立 Amigo4.x 安全中心，降级：使用package方式来启动

        // setClassName takes the package and the full class name, the same target form that
        // unflattenFromString builds from "package/.Class".
        Intent intent1 = new Intent();
        intent1.setClassName("com.gionee.softmanager", "com.gionee.softmanager.PermissionDetailActivity");
        // If the checks fail, the MainActivity rung still runs. If startActivity throws here, the
        // method returns false at once, and neither MainActivity nor openDetailsSettings is tried.
        if (AppUtil.isIntentAvailable(context, intent1) && AppUtil.isActivityCanJump(context, intent1)) {
            try {
                context.startActivity(intent1);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }

        Intent intent2 = new Intent();
        intent2.setClassName("com.gionee.softmanager", "com.gionee.softmanager.MainActivity");
        if (AppUtil.isIntentAvailable(context, intent2) && AppUtil.isActivityCanJump(context, intent2)) {
            try {
                context.startActivity(intent2);
                return true;
            } catch (Throwable ignored) { }
        }

        // Reached only when no softmanager page was started. Its boolean becomes the method's
        // result.
        return OppoPermissionOpen.openDetailsSettings(context);
    }


    @Override
    public boolean hasContactPermission() {
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CONTACTS);
    }

    @Override
    public boolean hasFloatWindowPermission() {
        return PhoneShowPermissionUtil.checkAlertWindowPermission(PhoneShowAPI.getApplicationContext());
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {



        // There is no version-specific page for the overlay permission. The softmanager main
        // screen is tried, then the details settings.
        Intent intent2 = new Intent();
        intent2.setClassName("com.gionee.softmanager", "com.gionee.softmanager.MainActivity");
        if (AppUtil.isIntentAvailable(context, intent2) && AppUtil.isActivityCanJump(context, intent2)) {
            try {
                context.startActivity(intent2);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {

        //支持旧版本的写法
        if (RomUtil.isAmigoBetween3And4(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString(
                    "com.gionee.softmanager/.MainActivity"));
            if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // 金立 Amigo4.x
        if (RomUtil.isAmigo4OrHigher(context)) {
            // This branch opens the same MainActivity as the version branch above, so a failure
            // there can lead to the same page being tried again here.
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString(
                    "com.gionee.softmanager/.MainActivity"));
            if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ignored) { }
            }
        }

        // 降级：
        Intent intent = new Intent();
        // The leading dot resolves against the package, so the class opened is the package name
        // followed by .softmanager.AutoStartMrgActivity, a dedicated auto-start page tried on
        // every version.
        intent.setComponent(ComponentName.unflattenFromString(
                "com.gionee.softmanager/.softmanager.AutoStartMrgActivity"));
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ignored) { }
        }

        // 降级：
        Intent intent2 = new Intent();
        // The main screen is tried once more, reached only when the dedicated auto-start page
        // could not be opened.
        intent2.setClassName("com.gionee.softmanager", "com.gionee.softmanager.MainActivity");
        if (AppUtil.isIntentAvailable(context, intent2) && AppUtil.isActivityCanJump(context, intent2)) {
            try {
                context.startActivity(intent2);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {

        // 金立 Amigo3.x
        if (RomUtil.isAmigoBetween3And4(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString(
                    "com.gionee.softmanager/.oneclean.WhiteListMrgActivity"));
            if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // 金立 Amigo4.x
        if (RomUtil.isAmigo4OrHigher(context)) {
            // This is the same WhiteListMrgActivity as the version branch above. Only the catch
            // differs: this one drops failures silently.
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString(
                    "com.gionee.softmanager/.oneclean.WhiteListMrgActivity"));
            if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ignored) { }
            }
        }

        // 降级方案
        Intent intent = new Intent();
        // WhiteListAddActivity is tried on every device, whether or not a version check matched.
        intent.setComponent(ComponentName.unflattenFromString(
                "com.gionee.softmanager/.oneclean.WhiteListAddActivity"));
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ignored) { }
        }

        // 降级方案 二
        intent.setComponent(ComponentName.unflattenFromString(
                "com.gionee.softmanager/.MainActivity"));
        // The Intent from the previous rung is reused. setComponent replaced only its target, and
        // no extras were ever added, so the main screen is probed with a clean intent.
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }

        // The whitelist ladder has no details-settings fallback. It reports false when no page
        // started, and also when the last start threw.
        return false;
    }

    @Override
    public boolean hasWhiteNameList() {
        //暂未找到他的判断方式
        //无法拦截通知栏，故默认有
        return true;
    }

    @Override
    public boolean hasAutoStartPermission() {
        // Reported as granted without any check.
        return true;
    }

    @Override
    public boolean hasCallLogPermission() {
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CALL_LOG);
    }

    @Override
    public boolean hasCallPermission() {
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.CALL_PHONE);
    }

    @Override
    public boolean openCallPermissionActivity(Context context) {
        // Call and call-log requests share the contact ladder, so all three runtime permissions
        // lead the user to the same page.
        return openContactPermissionActivity(context);
    }

    @Override
    public boolean openCallLogPermissionActivity(Context context) {
        return openContactPermissionActivity(context);
    }
}
