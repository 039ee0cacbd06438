/*
 * Abstract operations that each player subclass implements: lifecycle, playback of a PlayableItem,
 * pause and resume, seeking, volume, state and time queries, and a compatibility check against a
 * PlayerType.
 */
package com.iflytek.lib.audioplayer;

import android.content.Context;

import com.iflytek.lib.audioplayer.item.PlayableItem;

/**
 * The calls every player answers. Times are in milliseconds.
 */
public abstract class BasePlayer {
    public abstract boolean isCompatible(PlayerType type);

    public abstract boolean isFetchingRealUrl();

    public abstract void create(Context context);

    public abstract void release();

    public abstract int play(PlayableItem item);

    public abstract boolean pause();

    public abstract boolean resume();

    public abstract int stop();

    public abstract PlayState getState();

    public abstract void setPlayerListener(PlayerEventListener listener);

    public abstract int getDuration();

    public abstract int getCurrentTime();

    public abstract int seekTo(int msec);

    public abstract boolean isPlaying();

    public abstract void setVolume(int curVolume, int maxVolume);
}
