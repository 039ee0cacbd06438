/* Stand-in for ExoPlayer 2's MediaSource (see BaseMediaSource). */
package com.google.android.exoplayer2.source;

public interface MediaSource {
    interface SourceInfoRefreshListener {}

    void releaseSource(SourceInfoRefreshListener listener);
}
