/* Stand-in for the 360 Torch ad SDK's native ad loader: with no ad to give, loadAds ends in one
 * posted onAdLoadFailed. */
package com.ak.torch.shell.nati;

import android.os.Handler;
import android.os.Looper;

import com.ak.torch.shell.base.TorchAdLoaderListener;

public class TorchNativeAdLoader {
    private final TorchAdLoaderListener<TorchNativeAd> mListener;

    public TorchNativeAdLoader(TorchAdLoaderListener<TorchNativeAd> listener) {
        mListener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onAdLoadFailed(1, "no ad"));
    }

    public void destroy() {}
}
