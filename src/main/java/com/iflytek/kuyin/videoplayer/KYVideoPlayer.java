/*
 * Pauses the shared player when the page pauses, and on resume restarts it only if this class was
 * the one that paused it.
 */
package com.iflytek.kuyin.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * MV 详情页的视频播放控件；页面暂停时暂停共用播放器，恢复时接着播放
 */
public class KYVideoPlayer extends FrameLayout {
    /**
     * Static, so one flag covers every player view; it is set only when onPause actually paused a
     * playing player.
     */
    private static boolean sPausedByPage;

    public KYVideoPlayer(Context context) {
        super(context);
    }

    public KYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void onPause() {
        if (KYMediaManager.instance().isPlaying()) {
            KYMediaManager.instance().mediaPlayer.pause();
            sPausedByPage = true;
        }
    }

    public static void onResume() {
        if (sPausedByPage) {
            sPausedByPage = false;
            KYMediaManager.instance().mediaPlayer.start();
        }
    }
}
