/*
 * Wraps a VideoView that fills this frame and replays each clip from the start when it ends. play
 * sets the path and starts it, and stop ends playback, so video shows again only after another
 * play call.
 */
package com.iflytek.lib.view.phoneshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays a video MV in a loop.
 */
public class KuyinMvVideoPlayer extends FrameLayout {
    private final VideoView mVideoView;

    public KuyinMvVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Looping is set on the MediaPlayer each time one is prepared, so every path given to play
        // loops.
        mVideoView.setOnPreparedListener(mp -> mp.setLooping(true));
    }

    public void play(String url) {
        mVideoView.setVideoPath(url);
        mVideoView.start();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void stop() {
        mVideoView.stopPlayback();
    }
}
