/* Stand-in for ExoPlayer 2's AdaptiveTrackSelection: MediaPlayer picks its own tracks, so nothing to do. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {
    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {}
    }
}
