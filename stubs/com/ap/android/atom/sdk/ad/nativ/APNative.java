/* Stand-in for the AP ad SDK's native ad: with no ad to give here, loadNative ends in one posted
 * fail, so no ad content ever exists. */
package com.ap.android.atom.sdk.ad.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.atom.sdk.ad.APBaseAD;
import com.ap.android.atom.sdk.ad.listener.APNativeListener;

public class APNative extends APBaseAD {
    private final APNativeListener mListener;

    public APNative(Activity activity, String slotID, APNativeListener listener) {
        super(slotID);
        mListener = listener;
    }

    public void setPattern(APNativePattern pattern) {}

    public void setPreferImageSize(int width, int height) {}

    public void loadNative() {
        new Handler(Looper.getMainLooper()).post(() -> mListener.fail(this, getSlotID(), "no ad"));
    }

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public View getAdView(ViewGroup container, int width) {
        return null;
    }

    public void onExposed(View view) {}

    public void onClicked(View view) {}

    public void destroy() {}
}
