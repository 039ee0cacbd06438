/*
 * Lazily creates one shared holder for a MediaPlayer; instance() is synchronized, so concurrent
 * first calls get the same object.
 */
package com.iflytek.kuyin.videoplayer;

import android.media.MediaPlayer;

/**
 * MV 详情页共用的一个播放器
 */
public class KYMediaManager {
    private static KYMediaManager instance;
    public final MediaPlayer mediaPlayer = new MediaPlayer();

    public static synchronized KYMediaManager instance() {
        if (instance == null) {
            instance = new KYMediaManager();
        }
        return instance;
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
