/* Stand-in for ExoPlayer 2's DefaultTrackSelector: MediaPlayer picks its own tracks, so nothing to do. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {}
}
