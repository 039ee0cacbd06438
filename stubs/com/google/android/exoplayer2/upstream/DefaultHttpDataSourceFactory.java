/* Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory: accepted and unused, MediaPlayer fetches http itself. */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {}
}
