/*
 * Opens vivo permission pages by explicit component name through open, which launches a page only
 * if it resolves and can be jumped to. Contacts, call and call log all open the same detail page
 * and fall back to the system app-details page through OppoPermissionOpen. Granted checks read
 * runtime permissions or the overlay state through PhoneShowAPI's application context, while
 * auto-start and whitelist always report granted.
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

/**
 * vivo（i管家）的权限页，打不开时回到系统应用详情页
 */
public class VivoPermissionOpen implements IPermissionOpen {
    /**
     * A flattened "package/.Class" component; the leading dot makes the class name relative to the
     * package when unflattenFromString parses it.
     */
    private static final String PERMISSION_DETAIL = "com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity";

    /**
     * Returns true only when the page was actually launched; the "packagename" extra names this
     * app to the target page.
     */
    private static boolean open(Context context, String component) {
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString(component));
        intent.putExtra("packagename", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both checks must pass. Any Throwable from startActivity is swallowed, and the method
        // returns false, so the next fallback in the chain is tried.
        if (AppUtil.isIntentAvailable(context, intent) && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }
        return false;
    }

    @Override
    public boolean openContactPermissionActivity(Context context) {
        // Tries the permission detail page first, then the system app-details page.
        return open(context, PERMISSION_DETAIL) || OppoPermissionOpen.openDetailsSettings(context);
    }

    /**
     * 悬浮窗没有可退回的页面，失败时由调用方走系统授权页
     */
    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        // Two vivo pages are tried in order, with no app-details fallback, so false here means
        // neither exists.
        return open(context, PERMISSION_DETAIL)
                || open(context, "com.iqoo.secure/.ui.phoneoptimize.FloatWindowManager");
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        // Three tries in order: background start-up manager, then whitelist page, then app
        // details.
        return open(context, "com.vivo.permissionmanager/.activity.BgStartUpManagerActivity")
                || open(context, "com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity")
                || OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        // A single page with no fallback.
        return open(context, "com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity");
    }

    @Override
    public boolean openCallPermissionActivity(Context context) {
        // Call, call log and contacts therefore all land on the same page.
        return openContactPermissionActivity(context);
    }

    @Override
    public boolean openCallLogPermissionActivity(Context context) {
        return openContactPermissionActivity(context);
    }

    @Override
    public boolean hasContactPermission() {
        // A granted READ_CONTACTS runtime permission counts as having contacts access.
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CONTACTS);
    }

    @Override
    public boolean hasFloatWindowPermission() {
        return PhoneShowPermissionUtil.checkAlertWindowPermission(PhoneShowAPI.getApplicationContext());
    }

    /**
     * 无法查询自启动和白名单，按已开启处理
     */
    @Override
    public boolean hasAutoStartPermission() {
        // Always true, so callers cannot tell an unopened auto-start setting from an opened one.
        return true;
    }

    @Override
    public boolean hasWhiteNameList() {
        return true;
    }

    @Override
    public boolean hasCallPermission() {
        // Checks the CALL_PHONE runtime permission.
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.CALL_PHONE);
    }

    @Override
    public boolean hasCallLogPermission() {
        // Checks the READ_CALL_LOG runtime permission.
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CALL_LOG);
    }
}
