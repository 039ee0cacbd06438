package com.iflytek.drip.playerhubs.library.source;

/**
 * A media source that the player prepares before each playback and releases with it.
 */
public interface IDataSource {
    void prepare();

    void release();
}
