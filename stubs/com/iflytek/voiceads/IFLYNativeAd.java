/* Stand-in for the iFlytek voiceads SDK's native ad loader: with no ad to give here, each loadAd
 * ends in one posted onAdFailed. */
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYNativeListener;

public class IFLYNativeAd {
    private final IFLYNativeListener mListener;

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        mListener = listener;
    }

    public void setParameter(String key, String value) {}

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onAdFailed(AdError.noAd()));
    }
}
