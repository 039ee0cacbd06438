package com.iflytek.corebusiness.audioPlayer;

import com.iflytek.corebusiness.audioPlayer.multiurl.MultiUrlAudioPlayer;

/**
 * Holds the app's two players: one for single paths or urls, one for a ring's url list. Both are
 * made on the thread of the first getInstance call, whose looper gets their callbacks.
 */
public class PlayerHelper {
    private static PlayerHelper sInstance;
    private final MultiUrlAudioPlayer mPlayer = new MultiUrlAudioPlayer();
    private final MultiUrlAudioPlayer mMultiUrlAudioPlayer = new MultiUrlAudioPlayer();

    public static synchronized PlayerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerHelper();
        }
        return sInstance;
    }

    public IAudioPlayer getPlayer() {
        return mPlayer;
    }

    public MultiUrlAudioPlayer getMultiUrlAudioPlayer() {
        return mMultiUrlAudioPlayer;
    }
}
