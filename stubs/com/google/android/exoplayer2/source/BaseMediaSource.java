/* Stand-in for ExoPlayer 2's BaseMediaSource. The stand-in sources only carry their Uri, which
 * SimpleExoPlayer hands on to MediaPlayer; MediaPlayer fetches, demuxes and buffers by itself. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public abstract class BaseMediaSource implements MediaSource {
    private final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    /** Stand-in only: the Uri for MediaPlayer. */
    public Uri getUri() {
        return uri;
    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {}
}
