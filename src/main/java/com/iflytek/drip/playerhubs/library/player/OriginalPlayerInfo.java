package com.iflytek.drip.playerhubs.library.player;

/**
 * The type of a player and the underlying player object it wraps.
 */
public class OriginalPlayerInfo {
    private EPlayerType type;
    private Object object;

    public OriginalPlayerInfo(EPlayerType type) {
        this.type = type;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
