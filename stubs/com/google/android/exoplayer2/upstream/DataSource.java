/* Stand-in for ExoPlayer 2's DataSource: only the Factory type; MediaPlayer reads the media itself. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {}
}
