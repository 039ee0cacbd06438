/* Stand-in for the AP ad SDK's native ad listener. */
package com.ap.android.atom.sdk.ad.nativ.fit;

public interface APNativeFitListener {
    void onLoaded(APNativeBase ad);

    void onLoadFailed(APNativeBase ad, String slotId);

    void onPresented(APNativeBase ad);

    void onClicked(APNativeBase ad);

    void onLandingPresented(APNativeBase ad);

    void onLandingDismissed(APNativeBase ad);

    void onDismissed(APNativeBase ad, String slotId);

    void onVideoCompleted(APNativeBase ad);

    void onVideoCountdown(APNativeBase ad, int progress);

    void onVideoSkipped(APNativeBase ad);
}
