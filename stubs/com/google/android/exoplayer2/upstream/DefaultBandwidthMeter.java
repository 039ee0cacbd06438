/* Stand-in for ExoPlayer 2's DefaultBandwidthMeter: nothing is measured (MediaPlayer fetches by itself). */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {}
