/* Stand-in for the iFlytek voiceads SDK's video ad: with no ad to give here, each loadAd ends in one
 * posted onAdFailed, so nothing is ever cached or played. */
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYVideoListener;

public class IFLYVideoAd {
    private final IFLYVideoListener mListener;

    public IFLYVideoAd(Context context, String adUnitId, int type, IFLYVideoListener listener) {
        mListener = listener;
    }

    public void setParameter(String key, String value) {}

    public void setDirectJump(boolean directJump) {}

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onAdFailed(AdError.noAd()));
    }

    public void cacheVideo() {}

    public void showAd() {}

    public void setVolume(boolean mute) {}

    public View getVideoView() {
        return null;
    }
}
