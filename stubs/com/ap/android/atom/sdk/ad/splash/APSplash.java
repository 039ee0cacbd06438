/* Stand-in for the AP ad SDK's splash ad: with no ad to give here, loadAndPresent ends in one posted
 * failed and leaves the container empty. */
package com.ap.android.atom.sdk.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.ap.android.atom.sdk.ad.APBaseAD;
import com.ap.android.atom.sdk.ad.listener.APSplashListener;

public class APSplash extends APBaseAD {
    private final APSplashListener mListener;

    public APSplash(Activity activity, String slotID, APSplashListener listener) {
        super(slotID);
        mListener = listener;
    }

    public void loadAndPresent(LinearLayout container, int bottomLayoutId) {
        new Handler(Looper.getMainLooper()).post(() -> mListener.failed(this, getSlotID(), "no ad"));
    }

    public void onDestroy() {}
}
