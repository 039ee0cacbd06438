/* Stand-in for ExoPlayer 2's DefaultDataSourceFactory: accepted and unused, MediaPlayer reads the Uri itself. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener, DataSource.Factory baseDataSourceFactory) {}
}
