/*
 * Plays network music items through a StreamAudioPlayer and keeps an optional copy of the stream
 * on disk. create builds the engine and registers this object for all seven of its callbacks, and
 * play must come after create. play either points the engine at an existing cache file or attaches
 * a saver writing to a temporary file before preparing. The engine's callbacks then drive
 * playback: prepared starts it, and started, paused and stopped become state changes for the
 * PlayerEventListener. When the stream runs out, the temporary file is renamed into place.
 * Callbacks from an engine other than the current mPlayer are ignored for state changes and for
 * the cache rename.
 */
package com.iflytek.lib.audioplayer;

import android.content.Context;
import android.os.Handler;

import com.iflytek.lib.audioplayer.item.PlayableItem;
import com.iflytek.lib.audioplayer.item.UrlMusicItem;
import com.iflytek.lib.audioplayer.streamplayer.StreamAudioPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays network music with StreamAudioPlayer while it downloads. When the item names a cache file,
 * the raw bytes are saved to cacheFile.tmp and renamed to the cache file once the stream ends;
 * an existing cache file is played from disk instead.
 */
public class CacheStreamPlayer extends ConcretePlayer implements StreamAudioPlayer.OnPreparedListener,
        StreamAudioPlayer.OnStartedListener, StreamAudioPlayer.OnPausedListener,
        StreamAudioPlayer.OnStoppedListener, StreamAudioPlayer.OnCompletionListener,
        StreamAudioPlayer.OnErrorListener, StreamAudioPlayer.OnStreamDataEndListener {
    protected StreamAudioPlayer mPlayer;
    protected Context mContext;
    protected PlayerEventListener mListener;
    private final Handler mHandler;
    /**
     * Set only when a saver to the temporary file was opened for the current play, so
     * onStreamDataEnd renames nothing otherwise.
     */
    private String mCacheFile;

    public CacheStreamPlayer(Handler handler) {
        mHandler = handler;
    }

    @Override
    public boolean isCompatible(PlayerType type) {
        return type == PlayerType.TypeNetMusic;
    }

    @Override
    public boolean isFetchingRealUrl() {
        return false;
    }

    /** Releases the engine in use, if any, and makes a fresh one. */
    @Override
    public void create(Context context) {
        mContext = context;
        // The old engine is released before the new one replaces it; notifyState and
        // onStreamDataEnd then drop its late events because they compare against mPlayer.
        release();
        mPlayer = new StreamAudioPlayer(mHandler);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnStartedListener(this);
        mPlayer.setOnPausedListener(this);
        mPlayer.setOnStoppedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnStreamDataEndListener(this);
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /** Returns -2 for other types, -5 before create, -1 without a url, 0 when opening. */
    @Override
    public int play(PlayableItem item) {
        if (!isCompatible(item.getPlayerID())) {
            return -2;
        }
        if (mPlayer == null) {
            return -5;
        }
        UrlMusicItem urlItem = (UrlMusicItem) item;
        String url = urlItem.getUrl();
        String cache = urlItem.getCacheFile();
        if (url == null) {
            return -1;
        }
        // Cleared before each play so the end of this stream cannot rename the temporary file of
        // an earlier item.
        mCacheFile = null;
        // A cache file already on disk replaces the url, and no saver is attached, so nothing is
        // written back.
        if (cache != null && new File(cache).isFile()) {
            url = cache;
        } else if (cache != null) {
            try {
                // The bytes go to the path plus ".tmp", for example "/x/a.mp3" becomes
                // "/x/a.mp3.tmp", so an unfinished download never sits under the cache name.
                mPlayer.setAudioSaver(new FileOutputStream(cache + ".tmp"));
                mCacheFile = cache;
            } catch (IOException e) {
                e.printStackTrace(); // plays without a cache copy
            }
        }
        mPlayer.setUseFragmentDownload(item.useSegmentedDownload());
        mPlayer.setDataSource(url, urlItem.getFormat());
        mPlayer.prepare();
        return 0;
    }

    @Override
    public void onStreamDataEnd(StreamAudioPlayer player) {
        // The rename happens only for the engine still in use and only when this play opened a
        // saver.
        if (player == mPlayer && mCacheFile != null) {
            new File(mCacheFile + ".tmp").renameTo(new File(mCacheFile));
        }
    }

    @Override
    public void onPrepared(StreamAudioPlayer mp) {
        // Playback starts as soon as the engine is prepared, so a successful play call leads
        // straight to sound; PLAYING is reported later through onStarted.
        mp.play();
    }

    @Override
    public void onStarted(StreamAudioPlayer player) {
        notifyState(player, PlayState.PLAYING);
    }

    @Override
    public void onPaused(StreamAudioPlayer player) {
        notifyState(player, PlayState.PAUSED);
    }

    @Override
    public void onStopped(StreamAudioPlayer player) {
        notifyState(player, PlayState.READY);
    }

    @Override
    public void onCompletion(StreamAudioPlayer mp) {
        if (mListener != null) {
            mListener.onPlayComplete();
        }
    }

    @Override
    public void onError(StreamAudioPlayer player, int what, int errCode) {
        if (mListener != null) {
            // Only what is passed on; errCode is dropped and the message is null.
            mListener.onErrorOccured(what, null);
        }
    }

    /** Engines already replaced (released) are not reported. */
    private void notifyState(StreamAudioPlayer player, PlayState state) {
        if (player == mPlayer && mListener != null) {
            mListener.onPlayStateChange(state);
        }
    }

    @Override
    public boolean pause() {
        return mPlayer != null && mPlayer.pause();
    }

    @Override
    public boolean resume() {
        return mPlayer != null && mPlayer.resume();
    }

    @Override
    public int stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        return 0;
    }

    @Override
    public PlayState getState() {
        return mPlayer != null ? mPlayer.getPlayState() : PlayState.UNINIT;
    }

    @Override
    public void setPlayerListener(PlayerEventListener listener) {
        mListener = listener;
    }

    @Override
    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentTime() {
        return mPlayer != null ? mPlayer.getCurTime() : 0;
    }

    /** The stream engine cannot seek. */
    @Override
    public int seekTo(int msec) {
        return -1;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public void setVolume(int curVolume, int maxVolume) {
        // The maxVolume check avoids dividing by zero; for example 3 of 10 gives 0.3 on both
        // channels.
        if (mPlayer != null && maxVolume > 0) {
            mPlayer.setVolume((float) curVolume / maxVolume, (float) curVolume / maxVolume);
        }
    }
}
