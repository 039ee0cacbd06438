/* Stand-in for ExoPlayer 2's DefaultSsChunkSource: only its Factory, which the stand-in does not use. */
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public class DefaultSsChunkSource {
    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {}
    }
}
