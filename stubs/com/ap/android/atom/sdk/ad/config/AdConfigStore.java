/* Stand-in for the AP ad SDK's ad-config store: the SDK core is not here, so no config is ever stored. */
package com.ap.android.atom.sdk.ad.config;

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
}
