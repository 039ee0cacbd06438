/*
 * Plays one or more urls in order through a single PlayerManager and turns its events into
 * OnAudioPlayerListener calls. play(List) resets mUrls and mIndex and calls playIndex, and the
 * manager's callbacks drive the rest. onPlayStateChange reports prepare, pause and resume and
 * starts the progress poll. onPlayComplete stops the poll, and onErrorOccured either moves to the
 * next url or reports the error. mPrepared records whether the current url has reached PLAYING; it
 * separates onPrepared from onResumed and decides whether an error may fall through to the next
 * url.
 */
package com.iflytek.corebusiness.audioPlayer.multiurl;

import android.os.Handler;

import com.iflytek.corebusiness.audioPlayer.IAudioPlayer;
import com.iflytek.corebusiness.audioPlayer.OnAudioPlayerListener;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.audioplayer.PlayerEventListener;
import com.iflytek.lib.audioplayer.PlayerManager;
import com.iflytek.lib.audioplayer.item.NetUrlItem;
import com.iflytek.lib.utility.ListUtils;

import java.util.Collections;
import java.util.List;

/**
 * Plays the urls of a list in turn through the library's PlayerManager, which hands each url
 * item to its MediaPlayer-based player. A url that fails before it plays is followed by the next
 * one; once a url has played, an error goes on to the next url only with the guard chain on.
 * Progress is polled every PROGRESS_INTERVAL ms while playing.
 */
public class MultiUrlAudioPlayer implements IAudioPlayer, PlayerEventListener {
    private static final int PROGRESS_INTERVAL = 200;
    /**
     * One manager is reused for every url, and its listener is set once in the constructor, so
     * events for any url come back to this object.
     */
    private final PlayerManager mPlayer = new PlayerManager(false);
    private final Handler mHandler = new Handler();
    private OnAudioPlayerListener mListener;
    private List<String> mUrls;
    private int mIndex;
    private boolean mNeedGuardChain;
    private boolean mPrepared;

    /**
     * Reposts itself every PROGRESS_INTERVAL ms until removed. Pause, completion, error, stop and
     * a new play each remove it, and PLAYING removes it before posting, so only one chain runs at
     * a time.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onProgress(mPlayer.getCurrentTime(), mPlayer.getDuration());
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MultiUrlAudioPlayer() {
        mPlayer.setPlayerListener(this);
    }

    public void setNeedGuardChain(boolean needGuardChain) {
        mNeedGuardChain = needGuardChain;
    }

    @Override
    public void setOnAudioPlayerListener(OnAudioPlayerListener listener) {
        mListener = listener;
    }

    @Override
    public void play(String url) {
        play(Collections.singletonList(url));
    }

    public void play(List<String> urls) {
        // Cancelling the poll first keeps progress from the old url from reaching the listener
        // while the new list starts.
        mHandler.removeCallbacks(mProgressTask);
        mUrls = urls;
        mIndex = 0;
        // A null or empty list goes through onErrorOccured, where no next index exists, so the
        // listener gets onError(-1).
        if (ListUtils.isEmpty(urls)) {
            onErrorOccured(-1, "no url");
            return;
        }
        playIndex();
    }

    private void playIndex() {
        // Reset before each url so that url's first PLAYING is reported as onPrepared, and so an
        // early error may still skip ahead.
        mPrepared = false;
        String url = mUrls.get(mIndex);
        // A null entry or a non-zero return from the manager counts as a failure before playing,
        // so the next url is tried at once. For example, urls [null, "b"] ends up playing "b".
        if (url == null || mPlayer.play(new NetUrlItem(url, null)) != 0) {
            onErrorOccured(-1, "bad url");
        }
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void resume() {
        mPlayer.resume();
    }

    @Override
    public void stop() {
        mHandler.removeCallbacks(mProgressTask);
        // Clearing mUrls means a later error from the manager goes to the listener instead of
        // starting another url.
        mUrls = null;
        mPlayer.stop();
        if (mListener != null) {
            mListener.onStopped();
        }
    }

    @Override
    public PlayState getPlayState() {
        return mPlayer.getState();
    }

    @Override
    public void onRequestUrlStart() {
    }

    @Override
    public void onRequestUrlEnd() {
    }

    @Override
    public void onPlayStateChange(PlayState state) {
        if (mListener == null) {
            return;
        }
        if (state == PlayState.OPENING) {
            mListener.onPrepareStart();
        } else if (state == PlayState.PAUSED) {
            mHandler.removeCallbacks(mProgressTask);
            mListener.onPaused();
        } else if (state == PlayState.PLAYING) {
            if (mPrepared) {
                mListener.onResumed();
            } else {
                mPrepared = true;
                mListener.onPrepared();
            }
            mHandler.removeCallbacks(mProgressTask);
            mHandler.post(mProgressTask);
        }
    }

    @Override
    public void onPlayComplete() {
        mHandler.removeCallbacks(mProgressTask);
        if (mListener != null) {
            mListener.onCompleted();
        }
    }

    @Override
    public void onErrorOccured(int what, String msg) {
        mHandler.removeCallbacks(mProgressTask);
        // Example with three urls and the guard chain off: an error on url 0 before PLAYING moves
        // to url 1, but an error on url 1 after it played calls onError. With the guard chain on,
        // that second error would start url 2 instead. An error on the last url always goes to the
        // listener, if one is set.
        if (mUrls != null && mIndex + 1 < mUrls.size() && (!mPrepared || mNeedGuardChain)) {
            mIndex++;
            playIndex();
        } else if (mListener != null) {
            mListener.onError(what);
        }
    }
}
