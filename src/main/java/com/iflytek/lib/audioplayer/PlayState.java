package com.iflytek.lib.audioplayer;

/**
 * Player states: UNINIT before create and after release, READY when stopped or finished, OPENING
 * while the source is opened, PREPARE once ready to start, PLAYING and PAUSED.
 */
public enum PlayState {
    UNINIT, READY, OPENING, PREPARE, PLAYING, PAUSED
}
