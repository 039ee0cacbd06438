/* Stand-in for Google AdMob's AdListener: callbacks of an ad load. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClicked() {}

    public void onAdOpened() {}
}
