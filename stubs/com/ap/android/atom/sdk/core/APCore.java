/* Stand-in for the AP SDK core: not initialised here (no app/channel ID, no context, not the pub environment). */
package com.ap.android.atom.sdk.core;

import android.app.Activity;
import android.content.Context;

public class APCore {
    public static String getAppID() {
        return null;
    }

    public static String getChannelID() {
        return null;
    }

    public static Context getContext() {
        return null;
    }

    public static Activity getActivity() {
        return null;
    }

    public static boolean isPub() {
        return false;
    }
}
