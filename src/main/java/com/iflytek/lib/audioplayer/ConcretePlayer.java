package com.iflytek.lib.audioplayer;

/**
 * A player for some item types, chosen by PlayerManager. Players without volume control keep
 * this setVolume, which ignores the call.
 */
public abstract class ConcretePlayer extends BasePlayer {
    @Override
    public void setVolume(int curVolume, int maxVolume) {
    }
}
