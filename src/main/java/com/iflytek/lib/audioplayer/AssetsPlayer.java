/*
 * Plays an audio asset through a MusicPlayer, passing the asset's file descriptor with a start
 * offset and length so that only that span of the file is read. create must run before play; until
 * then play returns -5, and the query methods return neutral values such as UNINIT, 0 or false. A
 * listener set before create is kept in mListener and attached when the player is built, and one
 * set later is attached at once. release stops and drops the player, so a later create builds a
 * new one.
 */
package com.iflytek.lib.audioplayer;

import android.content.Context;

import com.iflytek.lib.audioplayer.item.AssetsPlayItem;
import com.iflytek.lib.audioplayer.item.PlayableItem;

import java.io.FileDescriptor;

public class AssetsPlayer extends ConcretePlayer {
    private PlayerEventListener mListener;
    private AssetsPlayItem mPlayItem;
    private MusicPlayer mPlayer;

    @Override
    public boolean isCompatible(PlayerType type) {
        return type == PlayerType.TypeAssets;
    }

    @Override
    public void create(Context context) {
        // A second create keeps the existing player, so the stored listener is not added to it
        // again.
        if (this.mPlayer != null) {
            return;
        }
        this.mPlayer = new MusicPlayer(context);
        if (this.mListener != null) {
            this.mPlayer.addPlayerListener(this.mListener);
        }
    }

    @Override
    public void release() {
        if (this.mPlayer != null) {
            this.mPlayer.stop();
            this.mPlayer.release();
            this.mPlayer = null;
        }
    }

    @Override
    public int play(PlayableItem item) {
        // Only TypeAssets is accepted here, and any other type returns -1.
        if (!isCompatible(item.getPlayerID())) {
            return -1;
        }
        if (this.mPlayer == null) {
            return -5;
        }
        // The cast assumes that every item reporting TypeAssets is an AssetsPlayItem; any other
        // class throws ClassCastException.
        this.mPlayItem = (AssetsPlayItem) item;
        FileDescriptor fd = this.mPlayItem.getFileDescriptor();
        long offset = this.mPlayItem.getStartOffset();
        long length = this.mPlayItem.getLength();
        this.mPlayer.play(fd, offset, length);
        return 0;
    }

    @Override
    public boolean pause() {
        if (this.mPlayer != null) {
            return this.mPlayer.pause();
        }
        return false;
    }

    @Override
    public boolean resume() {
        if (this.mPlayer != null) {
            return this.mPlayer.resume();
        }
        return false;
    }

    @Override
    public int seekTo(int progress) {
        // Returns 0 even when no player exists and nothing was seeked.
        if (this.mPlayer != null) {
            this.mPlayer.seekToProgress(progress);
            return 0;
        }
        return 0;
    }

    @Override
    public int stop() {
        if (this.mPlayer != null) {
            this.mPlayer.stop();
            return 0;
        }
        return 0;
    }

    @Override
    public PlayState getState() {
        if (this.mPlayer != null) {
            return this.mPlayer.getState();
        }
        return PlayState.UNINIT;
    }

    @Override
    public void setPlayerListener(PlayerEventListener listener) {
        this.mListener = listener;
        if (this.mPlayer != null && this.mListener != null) {
            this.mPlayer.addPlayerListener(this.mListener);
        }
    }

    @Override
    public int getDuration() {
        if (this.mPlayer != null) {
            return this.mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentTime() {
        if (this.mPlayer != null) {
            return this.mPlayer.getCurrentTime();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (this.mPlayer != null) {
            return this.mPlayer.getMediaPlayState();
        }
        return false;
    }

    @Override
    public boolean isFetchingRealUrl() {
        return false;
    }
}
