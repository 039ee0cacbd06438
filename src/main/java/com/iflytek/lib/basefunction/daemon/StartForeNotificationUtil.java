/*
 * Builds the ongoing notification shown while a service runs in the foreground. It uses the app's
 * label as its title and an incoming-call system icon.
 */
package com.iflytek.lib.basefunction.daemon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 后台服务转为前台服务时显示的常驻通知
 */
public class StartForeNotificationUtil {
    private static final String CHANNEL_ID = "kyls_foreground";

    public static Notification createNotification(Context context) {
        Notification.Builder builder;
        // From Android O a notification needs a channel; creating one whose id already exists
        // leaves it in place, so repeated calls are harmless, and minimum importance keeps it
        // unobtrusive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "来电秀", NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("来电秀正在运行")
                .build();
    }
}
