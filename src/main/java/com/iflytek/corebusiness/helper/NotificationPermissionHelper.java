/*
 * Checks two notification states with platform APIs: whether this app holds notification-listener
 * access, read from a secure setting, and whether the app's own notifications are switched on.
 * When notifications are off, checkPushStatus asks the user through a CustomAskDialog. If the user
 * confirms, it opens the app's notification settings page. The caller's listener only hears which
 * button was pressed, and on confirm it hears this after the settings page has been started.
 */
package com.iflytek.corebusiness.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.iflytek.corebusiness.R;
import com.iflytek.lib.view.CustomAskDialog;

/**
 * 通知相关权限：通知使用权（来电视频读取通知）与应用通知开关
 */
public class NotificationPermissionHelper {

    /**
     * 本应用是否有通知使用权
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        // The setting is one string naming each enabled listener component, and it can be null
        // when nothing is stored, hence the null check before the substring match on the package
        // name.
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }

    /**
     * 应用通知被关闭时询问是否去设置中打开；listener 可为null
     */
    public static void checkPushStatus(final Activity activity, final CustomAskDialog.OnAskDlgListener listener) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing manager or already enabled notifications both end the call here, with no
        // dialog and no listener call.
        if (manager == null || manager.areNotificationsEnabled()) {
            return;
        }
        CustomAskDialog dialog = new CustomAskDialog(activity, activity.getString(R.string.core_biz_notification_off_title),
                activity.getString(R.string.core_biz_notification_off_msg), activity.getString(R.string.core_biz_go_setting),
                null, true);
        dialog.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(intent);
                if (listener != null) {
                    listener.onClickOk();
                }
            }

            @Override
            public void onClickCancel() {
                if (listener != null) {
                    listener.onClickCancel();
                }
            }
        });
        dialog.show();
    }
}
