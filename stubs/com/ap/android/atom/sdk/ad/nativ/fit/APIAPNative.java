/* Stand-in for the AP ad SDK's API native ad: the SDK never has an ad to give here, so none is made. */
package com.ap.android.atom.sdk.ad.nativ.fit;

import android.view.View;
import android.view.ViewGroup;

import com.ap.android.atom.sdk.ad.api.APIAD;
import com.ap.android.atom.sdk.ad.api.APIADVideoController;

public class APIAPNative extends APNativeBase {
    public APNativeFitListener fitListener;

    public View getAdView(ViewGroup container, int width, int height) {
        return null;
    }

    public APIADVideoController getVideoController() {
        return null;
    }

    public APIAD getApiAd() {
        return null;
    }

    public void showEndCard(ViewGroup container) {}
}
