/*
 * Extends IDataSource with what the ExoPlayer wrapper needs: a cache config set before preparing,
 * and the built MediaSource.
 */
package com.iflytek.drip.playerhubs.library.player.exoplayer;

import com.google.android.exoplayer2.source.MediaSource;
import com.iflytek.drip.playerhubs.library.source.IDataSource;

public interface ExoDataSource extends IDataSource
{
    void setCacheConfig(ExoCacheConfig config);
    MediaSource getMediaSource();
}
