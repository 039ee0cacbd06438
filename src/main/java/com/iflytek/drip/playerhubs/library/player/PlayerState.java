/*
 * Lists the playback states that code can track for a player.
 */
package com.iflytek.drip.playerhubs.library.player;

public enum PlayerState {
    UNINIT, STOPPED, PLAYING, PAUSED
}
