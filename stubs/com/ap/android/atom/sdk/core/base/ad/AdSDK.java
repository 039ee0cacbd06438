/* Stand-in for the AP SDK core's third-party ad SDK handle: never available here. */
package com.ap.android.atom.sdk.core.base.ad;

import android.content.Context;

import java.util.Map;

public class AdSDK {
    private final String name;

    AdSDK(String name) {
        this.name = name;
    }

    public String getAppIDKey() {
        return name;
    }

    public boolean isSDKAvaliable(Context context) {
        return false;
    }

    public void init(Map<String, Object> params) {}
}
