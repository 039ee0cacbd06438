/*
 * Implements IPermissionOpen by walking a chain of explicit intents for each settings target,
 * mostly into the system-manager package, until one starts. Each step starts its intent only when
 * both AppUtil checks return true, and returns true right after startActivity. A caught failure is
 * printed and the next step runs; false is returned when the chain ends. Steps chosen by the
 * RomUtil version checks come first. Generic steps that run on every device follow, and some of
 * these also pass this app's package name and uid as extras. Runtime grants are read through
 * EasyPermissions and PhoneShowPermissionUtil, whitelist and auto-start are reported as granted,
 * and call and call-log requests reuse the contact chain.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowPermissionUtil;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.utility.AppUtil;
import com.iflytek.lib.utility.phoneshow.RomUtil;

public class HuaWeiPermissionOpen implements IPermissionOpen {
    @Override
    public boolean openContactPermissionActivity(Context context) {
        // The first step targets the package installer's ManagePermissionsActivity, which is not
        // gated by any version check.
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString(
                "com.android.packageinstaller/com.android.packageinstaller.permission.ui.ManagePermissionsActivity"));
        intent.setAction("android.intent.action.MAIN");
        // Only the package name is passed here, under the key "packagename". The later steps use
        // different keys and also add the uid.
        intent.putExtra("packagename", context.getPackageName());
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        //应用权限管理-》通知栏
        Intent intent4 = new Intent();
        intent4.setComponent(ComponentName.unflattenFromString(
                "com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity"));
        if (AppUtil.isIntentAvailable(context, intent4) && AppUtil.isActivityCanJump(context, intent4)) {
            try {
                context.startActivity(intent4);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Second system-manager page, reached only when the permission-manager main screen could
        // not be started or its start threw.
        Intent intent6 = new Intent();
        intent6.setComponent(
                ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.PermissionSettingActivity"));
        if (AppUtil.isIntentAvailable(context, intent6) && AppUtil.isActivityCanJump(context, intent6)) {
            try {
                context.startActivity(intent6);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        //原生
        Intent intent8 = new Intent("huawei.intent.action.HSM_PERMISSION_MANA");
        // setAction replaces the action given to the constructor, so this intent is sent with
        // ACTION_MAIN and the custom action string is not kept.
        intent8.setAction("android.intent.action.MAIN");
        intent8.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        PackageInfo pInfo = null;
        try {
            // Looks up this app's own PackageInfo to read its uid. If NameNotFoundException is
            // thrown, pInfo stays null and only the package-name extra is attached.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            pInfo = null;
        }
        // Guards the uid extra so that a null PackageInfo or null applicationInfo skips it instead
        // of throwing.
        if (pInfo != null && pInfo.applicationInfo != null) {
            intent8.putExtra("extra_package_uid", pInfo.applicationInfo.uid);
        }
        intent8.putExtra("extra_pkgname", context.getPackageName());
        if (AppUtil.isIntentAvailable(context, intent8) && AppUtil.isActivityCanJump(context, intent8)) {
            try {
                context.startActivity(intent8);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The same intent8 is retargeted to a separate permissionmanager package. Its action and
        // both extras stay attached, so this last attempt sends the same data to a different
        // class.
        intent8.setClassName("com.huawei.permissionmanager", "com.huawei.permissionmanager.ui.MainActivity");
        if (AppUtil.isIntentAvailable(context, intent8) && AppUtil.isActivityCanJump(context, intent8)) {
            try {
                context.startActivity(intent8);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // No contact-permission page could be started. Unlike other chains here, there is no
        // details-settings fallback.
        return false;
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


        // The 5-or-higher and 4-to-5 branches open the same AddViewMonitorActivity. Each runs only
        // when its RomUtil check returns true.
        if (RomUtil.isHuaWei5OrHigher(context)) {
            //5以上的权限管理
            Intent intent3 = new Intent();
            intent3.setComponent(ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.addviewmonitor.AddViewMonitorActivity"));
            if (AppUtil.isIntentAvailable(context, intent3) && AppUtil.isActivityCanJump(context, intent3)) {
                try {
                    context.startActivity(intent3);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }


        if (RomUtil.isHuaWeiBetween4And5(context)) {
            Intent intent4 = new Intent();
            intent4.setComponent(ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.addviewmonitor.AddViewMonitorActivity"));
            if (AppUtil.isIntentAvailable(context, intent4) && AppUtil.isActivityCanJump(context, intent4)) {
                try {
                    context.startActivity(intent4);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }


        // The lowest version range is sent to a notification-management page instead of the
        // overlay monitor.
        if (RomUtil.isHuaWei4Lower(context)) {
            //用的是个系统API
            Intent intent5 = new Intent();
            intent5.setComponent(ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
            if (AppUtil.isIntentAvailable(context, intent5) && AppUtil.isActivityCanJump(context, intent5)) {
                try {
                    context.startActivity(intent5);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = new Intent();
        // Generic step for every version. It names the same AddViewMonitorActivity as the version
        // branches, written with the full class name instead of the relative form.
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The Intent from the step above is reused with only its class changed. The uid and
        // package-name extras are added after this, so only this attempt carries them.
        intent.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        PackageInfo pInfo2 = null;
        try {
            pInfo2 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            pInfo2 = null;
        }
        if (pInfo2 != null && pInfo2.applicationInfo != null) {
            intent.putExtra("extra_package_uid", pInfo2.applicationInfo.uid);
        }
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {

        // Three version-gated steps come first. The two higher ranges open
        // StartupNormalAppListActivity and the lowest opens BootStartActivity.
        if (RomUtil.isHuaWei5OrHigher(context)) {
            //5以上权限管理二级页面
            Intent intent5 = new Intent();
            intent5.setComponent(ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
            if (AppUtil.isIntentAvailable(context, intent5) && AppUtil.isActivityCanJump(context, intent5)) {
                try {
                    context.startActivity(intent5);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        if (RomUtil.isHuaWeiBetween4And5(context)) {
            Intent intent2 = new Intent();
            intent2.setComponent(ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
            if (AppUtil.isIntentAvailable(context, intent2) && AppUtil.isActivityCanJump(context, intent2)) {
                try {
                    context.startActivity(intent2);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        if (RomUtil.isHuaWei4Lower(context)) {
            Intent intent3 = new Intent();
            intent3.setComponent(ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.optimize.bootstart.BootStartActivity"));
            if (AppUtil.isIntentAvailable(context, intent3) && AppUtil.isActivityCanJump(context, intent3)) {
                try {
                    context.startActivity(intent3);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }


        // The constructor action is kept here, because no setAction follows, unlike the contact
        // chain. Extras are attached the same way, with the uid only when PackageInfo resolves.
        Intent intent = new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER");
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            pInfo = null;
        }
        if (pInfo != null && pInfo.applicationInfo != null) {
            intent.putExtra("extra_package_uid", pInfo.applicationInfo.uid);
        }
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        // The Intent is retargeted to a class in the power-manager package. The action and both
        // extras from above stay attached.
        intent.setClassName("com.huawei.android.hwpowermanager",
                "com.huawei.android.hwpowermanager.BootApplicationActivity");
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The third reuse points back at StartupNormalAppListActivity, still carrying the action
        // and extras, so the page tried by the version branches is tried once more with package
        // data.
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {

        // All three version branches and the final generic step target the same ProtectActivity.
        // On a device matching one range, that page can be attempted up to twice.
        if (RomUtil.isHuaWei5OrHigher(context)) {
            Intent intent3 = new Intent();
            intent3.setComponent(ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.optimize.process.ProtectActivity"));
            if (AppUtil.isIntentAvailable(context, intent3) && AppUtil.isActivityCanJump(context, intent3)) {
                try {
                    context.startActivity(intent3);
                    // 跳转成功标识
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }


        if (RomUtil.isHuaWeiBetween4And5(context)) {
            Intent intent2 = new Intent();
            intent2.setComponent(ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.optimize.process.ProtectActivity"));
            if (AppUtil.isIntentAvailable(context, intent2) && AppUtil.isActivityCanJump(context, intent2)) {
                try {
                    context.startActivity(intent2);
                    // 跳转成功标识
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }


        if (RomUtil.isHuaWei4Lower(context)) {
            Intent intent1 = new Intent();
            intent1.setComponent(ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.optimize.process.ProtectActivity"));
            if (AppUtil.isIntentAvailable(context, intent1) && AppUtil.isActivityCanJump(context, intent1)) {
                try {
                    context.startActivity(intent1);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The whitelist chain also ends with false and no details-settings fallback.
        return false;
    }

    @Override
    public boolean hasWhiteNameList() {
        //暂未找到能力
        //无法拦截通知栏，故默认有
        return true;
    }

    @Override
    public boolean hasAutoStartPermission() {
        //暂未找到能力
        //无法拦截通知栏，故默认有
        return true;
    }

    @Override
    public boolean openCallPermissionActivity(Context context) {
        // Call and call-log requests reuse the contact chain, so they open the first permission
        // page that starts.
        return openContactPermissionActivity(context);
    }

    @Override
    public boolean openCallLogPermissionActivity(Context context) {
        return openContactPermissionActivity(context);
    }

    @Override
    public boolean hasCallPermission() {
        // Checks one runtime permission against the application context, as hasContactPermission
        // does.
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.CALL_PHONE);
    }


    @Override
    public boolean hasCallLogPermission() {
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CALL_LOG);
    }
}
