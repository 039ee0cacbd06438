/* Stand-in for the AP SDK core's ad manager: no third-party ad SDK is present. */
package com.ap.android.atom.sdk.core.base.ad;

import android.content.Context;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static void init(Context context) {}

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdSDK getAdSDK(String name) {
        return new AdSDK(name);
    }
}
