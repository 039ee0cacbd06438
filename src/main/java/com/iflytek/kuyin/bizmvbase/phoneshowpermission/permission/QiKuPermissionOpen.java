/*
 * Opens permission screens by trying a vendor security app activity first, then the main system
 * Settings screen, then the app details page via OppoPermissionOpen.openDetailsSettings. Contact,
 * call and call-log requests share one chain, auto-start has its own, and float-window goes
 * straight to the details page. The white-list opener tries a single page from another vendor
 * package and otherwise returns false. Both chains reuse one blank Intent and change only its
 * component between attempts.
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

public class QiKuPermissionOpen implements IPermissionOpen {
    @Override
    public boolean openContactPermissionActivity(Context context) {
        Intent intent = new Intent();
        // First attempt. If either AppUtil check fails or startActivity throws, the same intent is
        // retargeted below.
        intent.setComponent(ComponentName.unflattenFromString("com.qihoo360.mobilesafe/.loader.a.ActivityN1NR2"));
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Falls back to the main system Settings screen, not a permission page. Reaching it still
        // counts as success and ends the chain with true.
        intent.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings"));
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Only reached when neither component could be started.
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        // No vendor page is tried for float windows; the details page is the only target.
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString("com.qihoo360.mobilesafe/.loader.a.ActivityN1ST5"));
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Same Settings fallback as the contact chain. For example, a device without the first
        // package but with system Settings returns true from here.
        intent.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings"));
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        Intent intent = new Intent();
        // Single attempt on a component in a different vendor package from the other openers;
        // there is no Settings or details-page fallback.
        intent.setComponent(ComponentName.unflattenFromString("com.yulong.android.coolsafe/.ui.activity.memclean.MemoryCleanSettingActivity"));
        if (AppUtil.isIntentAvailable(context, intent)
                && AppUtil.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
                // Returns false explicitly on a thrown launch, the same result as falling out of
                // the if to the last line.
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean hasAutoStartPermission() {
        // Always true; no device state is read, as with hasWhiteNameList.
        return true;
    }

    @Override
    public boolean hasWhiteNameList() {
        return true;
    }

    @Override
    public boolean hasContactPermission() {
        // Checked with the application context from PhoneShowAPI rather than with an opener's
        // Context.
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CONTACTS);
    }

    @Override
    public boolean hasFloatWindowPermission() {
        return PhoneShowPermissionUtil.checkAlertWindowPermission(PhoneShowAPI.getApplicationContext());
    }

    @Override
    public boolean openCallPermissionActivity(Context context) {
        // Call and call-log requests reuse the contact chain, so they reach the same vendor page,
        // Settings screen or details page.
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
