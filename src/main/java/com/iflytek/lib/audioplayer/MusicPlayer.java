/*
 * Wraps one android.media.MediaPlayer that is made on the first play and reused after reset for
 * later ones. play goes through open and prepare to prepareAsync, and onPrepared seeks to the
 * requested start and begins playback. The current state lives in mState and is changed through
 * setState, which tells every listener. pause, resume, getDuration, getCurrentTime and
 * seekToProgress check mState before touching the MediaPlayer. The listener list is copy-on-write,
 * so it can be iterated during callbacks while listeners are added or replaced.
 */
package com.iflytek.lib.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a url, path or file region with android.media.MediaPlayer and reports to its listeners.
 * Callbacks run on the looper of the thread that first calls play.
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private final Context mContext;
    private final List<PlayerEventListener> mListeners = new CopyOnWriteArrayList<PlayerEventListener>();
    private MediaPlayer mPlayer;
    private PlayState mState = PlayState.UNINIT;
    /**
     * Start offset in milliseconds applied in onPrepared; zero or less plays from the beginning.
     */
    private int mStartMills;

    public MusicPlayer(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addPlayerListener(PlayerEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Replaces all listeners with this one. */
    public void setPlayerListener(PlayerEventListener listener) {
        mListeners.clear();
        addPlayerListener(listener);
    }

    public void play(String url, int startMills) {
        try {
            open(startMills).setDataSource(url);
            prepare();
        } catch (Exception e) {
            // Failures in setDataSource or prepareAsync take the same path as a MediaPlayer error,
            // so listeners see READY followed by onErrorOccured.
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void play(FileDescriptor fd, long offset, long length) {
        try {
            open(0).setDataSource(fd, offset, length);
            prepare();
        } catch (Exception e) {
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private MediaPlayer open(int startMills) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
        } else {
            // reset returns a used MediaPlayer to its idle state, the only state in which
            // setDataSource may be called again.
            mPlayer.reset();
        }
        mStartMills = startMills;
        return mPlayer;
    }

    private void prepare() {
        setState(PlayState.OPENING);
        mPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mStartMills > 0) {
            // For example, play(url, 30000) seeks to 30 s before starting.
            mp.seekTo(mStartMills);
        }
        mp.start();
        setState(PlayState.PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(PlayState.READY);
        for (PlayerEventListener l : mListeners) {
            l.onPlayComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(PlayState.READY);
        for (PlayerEventListener l : mListeners) {
            l.onErrorOccured(what, null);
        }
        // Returning true marks the error handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    public boolean pause() {
        if (mState != PlayState.PLAYING) {
            return false;
        }
        mPlayer.pause();
        setState(PlayState.PAUSED);
        return true;
    }

    public boolean resume() {
        if (mState != PlayState.PAUSED) {
            return false;
        }
        mPlayer.start();
        setState(PlayState.PLAYING);
        return true;
    }

    public void stop() {
        // Skipped when already READY, which avoids a repeated reset and a duplicate READY event.
        if (mPlayer != null && mState != PlayState.READY) {
            mPlayer.reset();
            setState(PlayState.READY);
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Set directly rather than through setState, so listeners are not told of UNINIT.
        mState = PlayState.UNINIT;
    }

    public PlayState getState() {
        return mState;
    }

    /** True while playing (not paused, stopped or opening). */
    public boolean getMediaPlayState() {
        return mState == PlayState.PLAYING;
    }

    private boolean isStarted() {
        return mState == PlayState.PLAYING || mState == PlayState.PAUSED;
    }

    public int getDuration() {
        // Duration and position are only asked of the MediaPlayer while it is playing or paused;
        // otherwise 0.
        return isStarted() ? mPlayer.getDuration() : 0;
    }

    public int getCurrentTime() {
        return isStarted() ? mPlayer.getCurrentPosition() : 0;
    }

    /** Moves to msec milliseconds. */
    public void seekToProgress(int msec) {
        if (isStarted()) {
            mPlayer.seekTo(msec);
        }
    }

    private void setState(PlayState state) {
        mState = state;
        for (PlayerEventListener l : mListeners) {
            l.onPlayStateChange(state);
        }
    }
}
