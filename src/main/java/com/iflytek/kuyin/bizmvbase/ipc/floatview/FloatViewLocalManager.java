/*
 * Starts FloatViewService with the number, call type and isDirect flag, and later closes the
 * floating window. Closing is posted to the main thread, where it clears the top window and stops
 * the service. Both steps share mContext, which is remembered from the last start.
 */
package com.iflytek.kuyin.bizmvbase.ipc.floatview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowAlertWindowManager;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * 来电秀悬浮窗的入口：展示交给 FloatViewService，关闭在主线程移除悬浮窗并停止服务
 */
public class FloatViewLocalManager {
    private static final String TAG = "FloatViewLocalManager";
    private static FloatViewLocalManager instance;
    /**
     * Bound to the main looper, so a dismissal runs on the UI thread whichever thread calls it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by startFloatViewService; until then, dismissFloatView falls back to AppConfig's
     * application context.
     */
    private Context mContext;

    public static synchronized FloatViewLocalManager getInstance() {
        if (instance == null) {
            instance = new FloatViewLocalManager();
        }
        return instance;
    }

    /**
     * @param callType 0 来电，1 去电
     * @param isDirect 秀的文件是刚下载的（不是原本就在本地）
     */
    public void startFloatViewService(Context context, String phoneNumber, int callType, boolean isDirect) {
        // Keeps the application context rather than the caller's context, so the singleton does
        // not hold on to an Activity.
        mContext = context.getApplicationContext();
        Intent intent = new Intent(mContext, FloatViewService.class);
        intent.putExtra(FloatViewService.EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra(FloatViewService.EXTRA_CALL_TYPE, callType);
        intent.putExtra(FloatViewService.EXTRA_IS_DIRECT, isDirect);
        try {
            mContext.startService(intent);
        } catch (Exception e) {
            Logger.log().e(TAG, "启动悬浮窗服务失败: " + e);
        }
    }

    /**
     * @param type 0 挂断，2 接听、拒接、关闭或不再展示
     */
    public void dismissFloatView(final int type, final String reason) {
        // If neither context exists, nothing is posted.
        final Context context = mContext != null ? mContext : AppConfig.mApplictaionContext;
        if (context == null) {
            return;
        }
        // type is only logged; both documented values do the same work.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.log().e(TAG, "关闭悬浮窗: type=" + type + " " + reason);
                PhoneShowAlertWindowManager.clearCurrentTopWindow(context, reason);
                // Stops the service after the window is cleared; the next show starts it again.
                context.stopService(new Intent(context, FloatViewService.class));
            }
        });
    }
}
