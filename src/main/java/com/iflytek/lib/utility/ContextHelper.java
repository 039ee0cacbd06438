/*
 * Unwraps a Context chain to find the Activity it belongs to, falling back to null or to the given
 * context.
 */
package com.iflytek.lib.utility;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 从包装过的Context中找出Activity
 */
public class ContextHelper {

    /** 找到Activity时返回它，否则null */
    public static Activity converseActivity(Context context) {
        // The loop ends when a base context is not a ContextWrapper, or is null, so a chain
        // without an Activity yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 找到Activity时返回它，否则返回原context */
    public static Context converseActivityContext(Context context) {
        Activity activity = converseActivity(context);
        return activity != null ? activity : context;
    }
}
