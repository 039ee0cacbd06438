/* Stand-in for ExoPlayer 2's AudioAttributes (content type only; SimpleExoPlayer passes it to MediaPlayer). */
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
    public final int contentType;

    private AudioAttributes(int contentType) {
        this.contentType = contentType;
    }

    public static final class Builder {
        private int contentType;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType);
        }
    }
}
