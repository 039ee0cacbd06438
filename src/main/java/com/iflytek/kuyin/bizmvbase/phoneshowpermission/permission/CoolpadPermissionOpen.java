/*
 * Implements IPermissionOpen by sending the user to pages of the security package named in the
 * intents, and answers permission queries through EasyPermissions and PhoneShowPermissionUtil with
 * the application context from PhoneShowAPI. Each open method builds an explicit component intent
 * and starts it when both AppUtil checks pass; otherwise it hands over to
 * OppoPermissionOpen.openDetailsSettings. The class keeps no fields, so its methods may be called
 * in any order.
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

public class CoolpadPermissionOpen implements IPermissionOpen {

    @Override
    public boolean openContactPermissionActivity(Context context) {
        Intent intent = new Intent();
        // unflattenFromString reads "package/.Class", and the leading dot makes the class name
        // relative to the package, so the target is
        // ui.activity.dataprotection.ContactReadAppListActivity inside the security package.
        intent.setComponent(ComponentName.unflattenFromString(
                "com.yulong.android.security/.ui.activity.dataprotection.ContactReadAppListActivity"));
        // Both checks must pass before starting. A failed start is only logged, and the
        // details-settings call below runs instead.
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // When the security page above was not started, the result comes from openDetailsSettings.
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean hasContactPermission() {
        // Reads the grant at call time from the application context rather than from the Context
        // given to the open methods, so the answer does not depend on which screen asks.
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CONTACTS);
    }

    @Override
    public boolean hasFloatWindowPermission() {
        return PhoneShowPermissionUtil.checkAlertWindowPermission(PhoneShowAPI.getApplicationContext());
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        // No security-app page is tried for the overlay permission, so the result is whatever
        // openDetailsSettings returns.
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString(
                "com.yulong.android.security/.ui.activity.MainActivity"));
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // As with the contact page, the details-settings call runs only when the security main
        // screen was not started, and its result is returned.
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString(
                "com.yulong.android.security/.ui.activity.MainActivity"));
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        //暂未找到他的酷派白名单设置后续添加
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
        // Reported as granted without any check, so callers never see auto-start as missing.
        return true;
    }

    @Override
    public boolean hasCallLogPermission() {
        // Like the other has-methods, this checks a single runtime permission through
        // EasyPermissions.
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CALL_LOG);
    }

    @Override
    public boolean hasCallPermission() {
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.CALL_PHONE);
    }

    @Override
    public boolean openCallPermissionActivity(Context context) {
        // Call and call-log requests both reuse the auto-start flow, so they land on the security
        // main screen or on the details settings.
        return openAutoStartPermissionActivity(context);
    }

    @Override
    public boolean openCallLogPermissionActivity(Context context) {
        return openAutoStartPermissionActivity(context);
    }
}
