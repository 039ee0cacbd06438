/* Stand-in for Google AdMob's AdLoader: there is no ad network here, so loadAds ends in one posted
 * onAdFailedToLoad(ERROR_CODE_NO_FILL) and is not loading by then. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private AdListener mAdListener;

    public boolean isLoading() {
        return false;
    }

    public void loadAds(AdRequest request, int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        private final AdLoader mLoader = new AdLoader();

        public Builder(Context context, String adUnitId) {}

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mLoader.mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return mLoader;
        }
    }
}
