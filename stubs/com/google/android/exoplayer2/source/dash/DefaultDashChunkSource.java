/* Stand-in for ExoPlayer 2's DefaultDashChunkSource: only its Factory, which the stand-in does not use. */
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public class DefaultDashChunkSource {
    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {}
    }
}
