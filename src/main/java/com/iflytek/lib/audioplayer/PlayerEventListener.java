package com.iflytek.lib.audioplayer;

/**
 * Events of a player. They may arrive on the player's worker threads.
 */
public interface PlayerEventListener {
    void onRequestUrlStart();

    void onRequestUrlEnd();

    void onPlayStateChange(PlayState state);

    void onPlayComplete();

    void onErrorOccured(int what, String msg);
}
