/*
 * Sends each permission request to a vendor security app activity chosen by explicit class name
 * plus a custom action string. The intent carries this app's package name and, when it can be
 * read, its uid as extras. Contact, call, call-log and float-window requests share one permissions
 * page, while auto-start uses a separate page and action. Any failed check or launch falls back to
 * OppoPermissionOpen.openDetailsSettings, except for the white-list opener, which always returns
 * false. The three openers each repeat the same uid lookup.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowPermissionUtil;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.utility.AppUtil;

public class LetvPermissionOpen implements IPermissionOpen {
    @Override
    public boolean openContactPermissionActivity(Context context) {
        Intent intent = new Intent("com.letv.android.permissionandapps");
        intent.setClassName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
        // Starts as null so that a failed lookup leaves the uid extra off instead of aborting the
        // launch.
        PackageInfo pInfo = null;
        try {
            // Flags 0 request no optional package details; only applicationInfo.uid is read below.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Both null checks guard only the uid extra. extra_pkgname is added unconditionally, so
        // the target always receives at least the package name.
        if (pInfo != null && pInfo.applicationInfo != null) {
            intent.putExtra("extra_package_uid", pInfo.applicationInfo.uid);
        }
        intent.putExtra("extra_pkgname", context.getPackageName());
        // Both AppUtil checks must pass before any launch; otherwise the method goes directly to
        // the fallback.
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reached when a check fails or startActivity throws. For example, on a device without
        // this security package the explicit intent cannot be started and the details page opens
        // instead.
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        Intent intent = new Intent("com.letv.android.permissionandapps");
        // Same target page and extras as the contact opener, so both requests open one screen. The
        // only difference is that a Throwable here is dropped without a stack trace.
        intent.setClassName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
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
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        // Uses its own action string and the auto-boot activity, while the uid and package-name
        // extras are built exactly as for the permissions page.
        Intent intent = new Intent("com.letv.android.permissionautoboot");
        intent.setClassName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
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
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        // Always false; no screen is opened for a white-list request.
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
    public boolean openCallPermissionActivity(Context context) {
        // Call and call-log requests reuse the contact opener together with its details-page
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

    @Override
    public boolean hasAutoStartPermission() {
        // Reported as true without any check, as hasWhiteNameList also is.
        return true;
    }

    @Override
    public boolean hasWhiteNameList() {
        return true;
    }
}
