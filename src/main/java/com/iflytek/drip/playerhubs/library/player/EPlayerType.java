/*
 * The kinds of player a player can report; ExoPlayer is the only one.
 */
package com.iflytek.drip.playerhubs.library.player;

public enum EPlayerType {
    EXO_PLAYER
}
