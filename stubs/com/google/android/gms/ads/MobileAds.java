/* Stand-in for Google AdMob's MobileAds: nothing to initialise here. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {}
}
