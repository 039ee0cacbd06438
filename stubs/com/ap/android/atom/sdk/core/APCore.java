/* Stand-in for the AP SDK core: it keeps the context its function module is built with (APFuncModule),
 * and is otherwise not initialised here (no app/channel ID, no activity, not the pub environment). */
package com.ap.android.atom.sdk.core;

import android.app.Activity;
import android.content.Context;

public class APCore {
    static Context sContext;

    public static String getAppID() {
        return null;
    }

    public static String getChannelID() {
        return null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Activity getActivity() {
        return null;
    }

    public static boolean isPub() {
        return false;
    }
}
