/*
 * Opens a URL with an ACTION_VIEW intent and lets the system choose which app handles it.
 */
package com.iflytek.lib.utility.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用系统浏览器打开链接；没有能打开的应用时什么也不做
 */
public class CallSystemBrowserHelper {

    public static void callBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // An activity started from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no browser installed
        }
    }
}
