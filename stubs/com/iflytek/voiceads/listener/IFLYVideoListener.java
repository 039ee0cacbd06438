/* Stand-in for the iFlytek voiceads SDK's video ad listener. */
package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.VideoDataRef;

public interface IFLYVideoListener {
    void onAdLoaded(VideoDataRef data);

    void onAdFailed(AdError error);

    void onCancel();

    void onConfirm();

    void onVideoCached();

    void onAdClick();

    void onVideoStart();

    void onAdPlayError();

    void onVideoComplete();

    void onVideoReplay();
}
