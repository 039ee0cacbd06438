/*
 * Static helpers around the default-dialer role and SIM presence. isOpenDefaultDialer checks
 * whether this app holds the role, and startDefaultDialer asks the system to grant it.
 * recoverSystemDialer asks to hand the role to a system dialer, chosen through a fallback chain of
 * a hidden API, the installed-dialer list and fixed package names. Each role-related method first
 * checks isApiVaild, which returns false as written, so those methods return false, do nothing or
 * return null.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.NotificationPermissionHelper;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;

import java.util.List;

public class InCallHelper {

    private static final String TAG = "InCallHelper";
    private static final String ANDROID_DIALER_PACKAGE_NAME = "com.android.dialer";
    private static final String ANDROID_CONTACTS_PACKAGE_NAME = "com.android.contacts";
    /**
     * Substring that marks a preferred package when choosing a system dialer from the installed
     * list.
     */
    public static final String NEXUS_B = "google";
    /**
     * Manufacturer name that selects com.android.dialer as the last fallback instead of
     * com.android.contacts.
     */
    public static final String SYSTEM_DEFAULT_DIALER_VIVO = "vivo";

    private InCallHelper() {
    }

    public static boolean isOpenDefaultDialer(Context context) {
        if (!isApiVaild()) {
            return false;
        }
        TelecomManager telecom = (TelecomManager) context.getApplicationContext()
                .getSystemService(Context.TELECOM_SERVICE);
        if (telecom == null) {
            return false;
        }
        // True only when the telecom service reports this app's package as the default dialer.
        return AppConfig.PACKAGE_NAME.equals(telecom.getDefaultDialerPackage());
    }

    public static void startDefaultDialer(final BaseActivity activity, int taskId, final ActivityResultTask task) {
        if (!isApiVaild()) {
            return;
        }
        try {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                    AppConfig.PACKAGE_NAME);
            activity.startActivityForResult(intent, taskId, new ActivityResultTask() {
                @Override
                public void execute(int resultCode, Intent data) {
                    // The caller's task runs first with the raw result; only RESULT_OK also
                    // triggers the notification-permission check.
                    if (task != null) {
                        task.execute(resultCode, data);
                    }
                    if (resultCode == Activity.RESULT_OK) {
                        //设为默认拨号应用后，检测通知权限是否开启
                        NotificationPermissionHelper.checkPushStatus(activity, null);
                    }
                }
            });
        } catch (ActivityNotFoundException e) {
            // When no activity handles the change-dialer intent, the failure is only logged and
            // the caller's task is never invoked.
            Logger.log().e(TAG, "系统级不支持更改默认应用");
        }
    }

    public static void recoverSystemDialer(BaseActivity activity, int taskId, ActivityResultTask task) {
        if (!isApiVaild()) {
            return;
        }
        try {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                    getSystemDefaultDialerPackage(AppConfig.mApplictaionContext));
            activity.startActivityForResult(intent, taskId, task);
        } catch (ActivityNotFoundException e) {
            Logger.log().e(TAG, "系统级不支持恢复默认应用");
        }
    }

    private static String getSystemDefaultDialerPackage(Context context) {
        // Order: the hidden TelecomManager method, then the installed dialer list, then
        // com.android.dialer on vivo devices, else com.android.contacts.
        String systemDefaultDialer = getSystemDialerPackage();
        if (!TextUtils.isEmpty(systemDefaultDialer)) {
            return systemDefaultDialer;
        }
        String DialerApps = getInstalledDialerApplications(context);
        if (!TextUtils.isEmpty(DialerApps)) {
            return DialerApps;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase(SYSTEM_DEFAULT_DIALER_VIVO)) {
            return ANDROID_DIALER_PACKAGE_NAME;
        }
        return ANDROID_CONTACTS_PACKAGE_NAME;
    }

    private static String getSystemDialerPackage() {
        if (!isApiVaild()) {
            return null;
        }
        try {
            TelecomManager tm = (TelecomManager) AppConfig.mApplictaionContext
                    .getSystemService(Context.TELECOM_SERVICE);
            // Calls a hidden method by reflection; any exception yields null, so the caller moves
            // to the next fallback.
            return (String) ReflectUtils.invokeObjectObject(tm, "getSystemDialerPackage", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String getInstalledDialerApplications(Context context) {
        List<String> applications = null;
        try {
            // Reflection failures are swallowed and treated the same as an empty list.
            applications = (List<String>) ReflectUtils.invokeStringObject(
                    "android.telecom.DefaultDialerManager", "getInstalledDialerApplications",
                    new Class[]{Context.class}, context);
        } catch (Exception e) {
        }
        if (applications == null || applications.isEmpty()) {
            return null;
        }
        // Two passes, both skipping this app. The first prefers a name containing "android" or
        // "google", and the second takes the first other package. E.g. [this app, com.x.phone,
        // com.android.dialer] gives com.android.dialer, while [this app] alone gives null.
        for (String pkg : applications) {
            if (pkg.equals(AppConfig.PACKAGE_NAME)) {
                continue;
            }
            if (pkg.contains("android") || pkg.contains(NEXUS_B)) {
                return pkg;
            }
        }
        for (String pkg : applications) {
            if (pkg.equals(AppConfig.PACKAGE_NAME)) {
                continue;
            }
            return pkg;
        }
        return null;
    }

    public static boolean isApiVaild() {
        return false;
    }

    /**
     * 是否有sim卡
     *
     * @param context
     * @return
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int sim_state = telephonyManager.getSimState();

        boolean result = true;
        // Only ABSENT and UNKNOWN count as having no SIM; every other state, including locked or
        // not-ready, returns true.
        switch (sim_state) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }
}
