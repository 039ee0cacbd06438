/*
 * Calls a proxy makes on its player: setDataSource hands over an IDataSource, start, pause, seekTo
 * and stop drive playback, release ends it, and events go to the set OnPlayEventListener.
 */
package com.iflytek.drip.playerhubs.library.player;

import com.iflytek.drip.playerhubs.library.event.OnPlayEventListener;
import com.iflytek.drip.playerhubs.library.source.IDataSource;

/**
 * A player behind the proxies. Times are in ms.
 */
public interface IPlayer {
    int getCurrentPosition();

    int getDuration();

    void setPlayEventListener(OnPlayEventListener listener);

    boolean isPlaying();

    void pause();

    void seekTo(int msec);

    void setLooping(boolean looping);

    void setVolume(float... volume);

    void start();

    void stop();

    void release();

    OriginalPlayerInfo getPlayerInfo();

    void setDataSource(IDataSource dataSource);
}
