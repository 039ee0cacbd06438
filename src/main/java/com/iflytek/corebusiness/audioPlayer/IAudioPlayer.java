/*
 * Controls one playback at a time: play starts a path or url, pause, resume and stop change its
 * state, and events go to the listener that was set.
 */
package com.iflytek.corebusiness.audioPlayer;

import com.iflytek.lib.audioplayer.PlayState;

/**
 * A player PlayerController drives.
 */
public interface IAudioPlayer {
    void play(String url);

    void pause();

    void resume();

    void stop();

    PlayState getPlayState();

    void setOnAudioPlayerListener(OnAudioPlayerListener listener);
}
