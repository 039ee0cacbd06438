/* Stand-in for ExoPlayer 2's PlaybackParameters: speed and pitch. */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public final float speed, pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
