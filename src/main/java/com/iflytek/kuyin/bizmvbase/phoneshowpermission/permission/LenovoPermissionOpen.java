/*
 * Opens permission screens for one vendor family. Only the auto-start request tries a vendor
 * security page; the contact, call, call-log and float-window requests go straight to the system
 * app details page via OppoPermissionOpen.openDetailsSettings. The white-list opener starts
 * nothing and returns false. The has* checks use EasyPermissions and PhoneShowPermissionUtil with
 * the application context, as the other IPermissionOpen classes here do.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowPermissionUtil;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.utility.AppUtil;

public class LenovoPermissionOpen implements IPermissionOpen {
    @Override
    public boolean openContactPermissionActivity(Context context) {
        // No vendor page is tried; the result is true only if openDetailsSettings manages to start
        // the details page.
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        Intent intent = new Intent();
        // setClassName fixes the target to one activity class inside another package, so this
        // attempt can only succeed where that package is installed.
        intent.setClassName("com.lenovo.safecenter", "com.lenovo.performancecenter.performance.BootSpeedActivity");
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }
        // Reached when either AppUtil check fails or startActivity throws. Here the Throwable is
        // dropped without printing it.
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        // Always false, so callers get no white-list screen from this class.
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
        // Always true, as is hasWhiteNameList; no device state is read.
        return true;
    }

    @Override
    public boolean hasWhiteNameList() {
        return true;
    }
}
