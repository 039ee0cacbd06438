/* Stand-in for the 360 Torch ad SDK's entry point: there is no ad network here, so every load ends
 * in one posted onAdLoadFailed; initSdk is only logged. */
package com.ak.torch.shell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ak.torch.shell.base.TorchAdLoaderListener;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.nati.TorchNativeAd;
import com.ak.torch.shell.nati.TorchNativeAdLoader;
import com.ak.torch.shell.splash.TorchNativeSplashAd;

public class TorchAd {
    public static void initSdk(Context context, boolean debug, boolean log) {
        android.util.Log.i("TorchAd", "initSdk");
    }

    public static void setChannel(Context context, String channel) {}

    public static void getNativeSplashAd(Context context, TorchAdSpace space, int timeout,
                                         final TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(1, "no ad"));
    }

    public static TorchNativeAdLoader getNativeAdLoader(Context context, TorchAdLoaderListener<TorchNativeAd> listener,
                                                        TorchAdSpace space) {
        return new TorchNativeAdLoader(listener);
    }
}
