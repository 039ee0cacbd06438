/* Stand-in for Google AdMob's MobileAds: nothing to initialise here; initialize is only logged. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        android.util.Log.i("MobileAds", "initialize " + appId);
    }
}
