/*
 * Wraps one MediaPlayer, registers itself for five of its callbacks, tracks a state code and
 * forwards those events to an optional listener. setDataSource starts async preparation, and
 * onPrepared moves the state to PREPARED. The state changes only inside these methods, so it
 * reflects what the wrapper has seen.
 */
package com.iflytek.kuyin.videoplayer.mediaplayer;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * MediaPlayer 的简单封装，记录播放状态；setDataSource 后异步准备，准备好回调 onPrepared
 */
public class VideoPlayer implements OnVideoPlayListener {
    /**
     * STATE_ERROR comes from a failed setDataSource or any player error.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;

    /**
     * After release the player cannot be used again, so a new VideoPlayer is needed.
     */
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private OnVideoPlayListener mListener;
    private int mState = STATE_IDLE;

    public VideoPlayer() {
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setOnVideoPlayListener(OnVideoPlayListener listener) {
        mListener = listener;
    }

    public int getPlayState() {
        return mState;
    }

    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    public void setDataSource(String url) {
        try {
            mMediaPlayer.setDataSource(url);
            mState = STATE_PREPARING;
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            mState = STATE_ERROR;
            if (mListener != null) {
                mListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        // The state changes only after the player call returns, so an exception leaves the
        // previous state.
        mMediaPlayer.start();
        mState = STATE_PLAYING;
    }

    public void pause() {
        mMediaPlayer.pause();
        mState = STATE_PAUSED;
    }

    public void reset() {
        mMediaPlayer.reset();
        mState = STATE_IDLE;
    }

    public void release() {
        mMediaPlayer.release();
        mState = STATE_IDLE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = STATE_PREPARED;
        if (mListener != null) {
            mListener.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = STATE_COMPLETED;
        if (mListener != null) {
            mListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mState = STATE_ERROR;
        // Returns true only if a listener handles the error; otherwise MediaPlayer goes on to call
        // onCompletion, which then sets the state to COMPLETED.
        return mListener != null && mListener.onError(mp, what, extra);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mListener != null) {
            mListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onSeekComplete(mp);
        }
    }
}
