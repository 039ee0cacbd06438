/*
 * Routes each permission request to a vendor security app screen when RomUtil.isLeShiBetween5And6
 * passes, and otherwise to the system app details page through
 * OppoPermissionOpen.openDetailsSettings. Each opener builds an explicit component intent and
 * starts it only after both AppUtil checks pass. Any Throwable from startActivity counts as a miss
 * and drops through to the fallback. The white-list opener has no fallback and returns false
 * instead. The has* checks read runtime permissions through EasyPermissions with the application
 * context from PhoneShowAPI, while auto-start and white-list always report true.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowPermissionUtil;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.utility.AppUtil;
import com.iflytek.lib.utility.phoneshow.RomUtil;

public class LeEcoPermissionOpen implements IPermissionOpen {
    @Override
    public boolean openContactPermissionActivity(Context context) {
        // The vendor page is only tried when the ROM check passes. On any other device, or when
        // the page cannot be opened, control goes to the details page, so the result is true
        // whenever either screen starts.
        if (RomUtil.isLeShiBetween5And6(context)) {
            //本机是5.x或者6.x
            Log.i("shoujixitong", "dayu3");
            Intent intent = new Intent();
            // unflattenFromString expands the leading dot after the slash to the package before
            // it, giving a fully qualified class inside that package.
            intent.setComponent(ComponentName.unflattenFromString("com.letv.android.letvsafe/.HomeActivity"));
            // startActivity is attempted only when both AppUtil checks pass; a failed check skips
            // straight to the fallback without any launch attempt.
            if (AppUtil.isIntentAvailable(context, intent)
                    && AppUtil.isActivityCanJump(context, intent)) {
                Log.i("shoujixitong", "keyitiaozhuan");
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on a non-matching ROM, a failed check or a thrown launch; the result is whatever
        // openDetailsSettings returns.
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        if (RomUtil.isLeShiBetween5And6(context)) {
            //本机是5.x或者6.x
            Log.i("shoujixitong", "dayu3");
            Intent intent = new Intent();
            // Targets a different component in another vendor package than the contact opener; the
            // gating and fallback are the same.
            intent.setComponent(ComponentName.unflattenFromString("com.letv.android.supermanager/.activity.PowersavingActivity"));
            if (AppUtil.isIntentAvailable(context, intent)
                    && AppUtil.isActivityCanJump(context, intent)) {
                Log.i("shoujixitong", "keyitiaozhuan");
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        if (RomUtil.isLeShiBetween5And6(context)) {
            //本机是5.x或者6.x
            Log.i("shoujixitong", "dayu3");
            Intent intent = new Intent();
            // Same single-attempt flow as the contact opener, aimed at the auto-boot page of the
            // first vendor package.
            intent.setComponent(ComponentName.unflattenFromString("com.letv.android.letvsafe/.AutobootManageActivity")); // 应用管理
            if (AppUtil.isIntentAvailable(context, intent)
                    && AppUtil.isActivityCanJump(context, intent)) {
                Log.i("shoujixitong", "dayu3");
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return OppoPermissionOpen.openDetailsSettings(context);
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        if (RomUtil.isLeShiBetween5And6(context)) {
            //本机是5.x或者6.x
            Log.i("shoujixitong", "dayu3");
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.letv.android.letvsafe/.BackgroundAppManageActivity")); // 应用管理
            if (AppUtil.isIntentAvailable(context, intent)
                    && AppUtil.isActivityCanJump(context, intent)) {
                Log.i("shoujixitong", "keyitiaozhuan");
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // No details-page fallback here. For example, when the ROM check is false the method
        // returns false at once and nothing is opened.
        return false;
    }

    @Override
    public boolean hasAutoStartPermission() {
        // Reported as true with no device check, as hasWhiteNameList also is.
        return true;
    }

    @Override
    public boolean hasWhiteNameList() {
        return true;
    }

    @Override
    public boolean hasContactPermission() {
        // Checked against the application context from PhoneShowAPI, not a Context passed to the
        // openers.
        return EasyPermissions.hasPermissions(PhoneShowAPI.getApplicationContext(), Manifest.permission.READ_CONTACTS);
    }

    @Override
    public boolean hasFloatWindowPermission() {
        return PhoneShowPermissionUtil.checkAlertWindowPermission(PhoneShowAPI.getApplicationContext());
    }

    @Override
    public boolean openCallPermissionActivity(Context context) {
        // Call and call-log requests both reuse the contact opener, so all three requests land on
        // the same screen and share its fallback.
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
