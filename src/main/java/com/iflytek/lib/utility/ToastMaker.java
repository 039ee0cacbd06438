/*
 * Shows toasts from any thread. Each public method funnels into the String overload of
 * showCustomTranslucentToast, which shows the toast directly on the main thread and posts it to
 * the main looper from any other thread. A null context or an empty message shows nothing.
 */
package com.iflytek.lib.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast显示工具类
 *
 */
public class ToastMaker {

    /**
     * 显示短时Toast
     * 
     * @param ctx
     * @param msg
     */
    public static void showShortToast(Context ctx, String msg) {
        showCustomTranslucentToast(ctx, msg, Toast.LENGTH_SHORT);
    }

    
    public static void showShortToast(Context ctx, int stringId) {
        showCustomTranslucentToast(ctx, stringId, Toast.LENGTH_SHORT);
    }
    /**
     * 显示长时Toast
     * 
     * @param ctx
     * @param msg
     */
    public static void showLongToast(Context ctx, String msg) {
        showCustomTranslucentToast(ctx, msg, Toast.LENGTH_LONG);
    }


    /**
     * 显示字符串资源的自定义时长Toast
     * 
     * @param ctx
     * @param stringId
     * @param duration
     */
    public static void showCustomTranslucentToast(Context ctx, int stringId, int duration) {
        // The resource string is resolved on the caller's thread, before any hand-off to the main
        // thread.
        showCustomTranslucentToast(ctx, ctx.getResources().getString(stringId), duration);
    }

    /**
     * 显示自定义时长的Toast
     * 
     * @param ctx
     * @param msg
     * @param duration
     */
    public static void showCustomTranslucentToast(final Context ctx, final String msg,
            final int duration) {
        if (null == ctx) {
            return;
        }
        // Toast is shown on the main thread. Calls from other threads are posted to the main
        // looper and run later, so this method can return before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(ctx, msg, duration);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(ctx, msg, duration);
                }
            });
        }
    }

    private static void showToast(Context ctx, String msg, int duration) {
        // A null or empty message is dropped silently instead of showing a blank toast.
        if (null != ctx && !TextUtils.isEmpty(msg)) {
            Toast.makeText(ctx, msg, duration).show();
        }
    }

}
