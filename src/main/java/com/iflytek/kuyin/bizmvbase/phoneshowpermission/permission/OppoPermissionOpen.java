/*
 * Opens permission screens by trying a chain of vendor security app activities. The newer page
 * comes first when RomUtil.isOppo3OrHigher passes, then older package names, and finally the
 * system app details page. The class also hosts openDetailsSettings, the shared last-resort
 * launcher that the other IPermissionOpen classes in this package call. Within a chain, later
 * attempts reuse one Intent and swap only its component, so any action and extras set earlier
 * travel with it. Each attempt needs both AppUtil checks to pass, and a Throwable moves on to the
 * next step. The float-window and white-list chains end with false rather than the details page.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowPermissionUtil;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.utility.AppUtil;
import com.iflytek.lib.utility.phoneshow.RomUtil;

public class OppoPermissionOpen implements IPermissionOpen {
    @Override
    public boolean openContactPermissionActivity(Context context) {
        // The ROM check only decides whether the newer page is tried first; the same component is
        // tried again further down regardless of the check.
        if (RomUtil.isOppo3OrHigher(context)) {
            //本机是3.0或者更高
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.permission.singlepage.PermissionSinglePageActivity")); // 应用权限
            if (AppUtil.isIntentAvailable(context, intent)
                    && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // This outer intent carries the MAIN action. The inner intent above is scoped to the if
        // block and is gone by this point.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName("com.oppo.safe",
                "com.oppo.safe.permission.PermissionTopActivity");
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }
        // Only the component is swapped, so this retry keeps the MAIN action. Example: if the ROM
        // check is false and the older page is missing, control lands here, then goes to the
        // details page if this attempt also fails.
        intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.permission.singlepage.PermissionSinglePageActivity")); // 应用权限
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    // Opens the system app details page for this package
    public static boolean openDetailsSettings(Context context) {
        // Builds a package-scheme URI with a null fragment from this app's package name, so the
        // settings page targets the calling app. Returns true once startActivity returns and false
        // when it throws; no resolve check comes first, so the exception is the only failure
        // signal.
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(localIntent);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        // Newer float-window list, tried first only when the ROM check passes; a miss continues to
        // the older package below.
        if (RomUtil.isOppo3OrHigher(context)) {
            //本机是3.0或者更高
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.sysfloatwindow.FloatWindowListActivity"));
            if (AppUtil.isIntentAvailable(context, intent)
                    && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // The action string differs from the class set by setClassName; with an explicit component
        // the activity is chosen by that component.
        Intent intent = new Intent("com.oppo.safe.permission.PermissionTopActivity");
        intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
        // Same extras pattern as LetvPermissionOpen: the uid is added only when the package lookup
        // succeeds, and the package name is always added.
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (pInfo != null && pInfo.applicationInfo != null) {
            intent.putExtra("extra_package_uid", pInfo.applicationInfo.uid);
        }
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }
        // Retry on the same intent: the custom action and both extras stay attached while the
        // target moves to the newer float-window list.
        intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.sysfloatwindow.FloatWindowListActivity"));
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }
        // Unlike the contact and auto-start chains, there is no details-page fallback, so a device
        // where every page fails gets false.
        return false;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        if (RomUtil.isOppo3OrHigher(context)) {
            //本机是3.0或者更高
            Intent intent = new Intent();
            // Newer startup-app list, tried first only on a ROM that passes the check.
            intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity")); // 应用管理
            if (AppUtil.isIntentAvailable(context, intent)
                    && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Same layout as the float-window chain, but aimed at the top-level permission activity in
        // the older package.
        Intent intent = new Intent("com.oppo.safe.permission.PermissionTopActivity");
        intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.PermissionTopActivity");
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (pInfo != null && pInfo.applicationInfo != null) {
            intent.putExtra("extra_package_uid", pInfo.applicationInfo.uid);
        }
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The same intent, still carrying the custom action and extras, is retargeted to the newer
        // startup list regardless of the ROM check.
        intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity")); // 应用管理
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reached only when all three vendor attempts failed or were skipped.
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        // Both power pages are tried only inside the ROM check. On other ROMs the method returns
        // false without trying anything.
        if (RomUtil.isOppo3OrHigher(context)) {
            Intent intent = new Intent();
            // The part after the slash has no leading dot, so unflattenFromString takes it as the
            // full class name even though it lies outside the owning package's name.
            intent.setComponent(ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
            if (AppUtil.isIntentAvailable(context, intent)
                    && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Second page, tried when the first is absent or throws; it uses the same intent with
            // a new component.
            intent.setComponent(ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));
            if (AppUtil.isIntentAvailable(context, intent)
                    && AppUtil.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // No details-page fallback for white-list requests.
        return false;
    }

    @Override
    public boolean hasAutoStartPermission() {
        // Fixed at true, like hasWhiteNameList.
        return true;
    }

    @Override
    public boolean hasWhiteNameList() {
        return true;
    }

    @Override
    public boolean hasContactPermission() {
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CONTACTS);
    }

    @Override
    public boolean hasFloatWindowPermission() {
        // Delegates to PhoneShowPermissionUtil with the application context rather than any
        // opener's Context.
        return PhoneShowPermissionUtil.checkAlertWindowPermission(PhoneShowAPI.getApplicationContext());
    }

    @Override
    public boolean openCallPermissionActivity(Context context) {
        // Call and call-log requests reuse the full contact chain, including its details-page
        // fallback.
        return openContactPermissionActivity(context);
    }

    @Override
    public boolean openCallLogPermissionActivity(Context context) {
        return openContactPermissionActivity(context);
    }

    @Override
    public boolean hasCallPermission() {
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.CALL_PHONE);
    }

    @Override
    public boolean hasCallLogPermission() {
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CALL_LOG);
    }
}
