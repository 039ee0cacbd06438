package com.iflytek.corebusiness.audioPlayer;

import com.iflytek.lib.audioplayer.PlayState;

/**
 * An item PlayerController can play: its path or url, its length in ms, and the play state and
 * progress (percent) the controller writes back.
 */
public interface IPlayResItem {
    String getResPlayPath();

    /** The item's id; items without one use their path. */
    default String getResId() {
        return getResPlayPath();
    }

    long getDuration();

    void updatePlayState(PlayState playState);

    void updatePlayProgress(int progress);

    PlayState getPlayState();

    int getPlayProgress();
}
