/* Stand-in for the AP ad SDK's config store: the SDK core is not here, so no config is ever stored;
 * every flag is off and every value empty. */
package com.ap.android.atom.sdk.ad.util;

import android.content.Context;

public class AdConfigStore {
    private static final AdConfigStore INSTANCE = new AdConfigStore();

    public static AdConfigStore getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isNotEmpty() {
        return false;
    }

    public static String getValue(String key) {
        return null;
    }

    public static boolean isDeeplinkPromptEnabled(String slot) {
        return false;
    }

    public static String getDeeplinkPromptText(String slot) {
        return null;
    }

    public static int getVideoBottomBarFlag(String slot) {
        return 0;
    }

    public static int getSkipDelaySeconds(String slot) {
        return 0;
    }

    public static String getVolumeIconUrl() {
        return null;
    }

    public static String getMuteIconUrl() {
        return null;
    }
}
