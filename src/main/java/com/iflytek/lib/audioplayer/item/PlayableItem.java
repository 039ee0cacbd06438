package com.iflytek.lib.audioplayer.item;

import com.iflytek.lib.audioplayer.PlayerType;

import java.io.Serializable;

/**
 * Something to play. getPlayerID names the engine it needs; the rest are defaults that items
 * override.
 */
public abstract class PlayableItem implements Serializable {

    public abstract PlayerType getPlayerID();

    public abstract PlayableItemType getItemType();

    protected abstract boolean isTheSame(PlayableItem content);

    /** Whether a cache player may keep a copy of the stream in getCacheFile(). */
    public boolean isSupportAudioCache() {
        return false;
    }

    public void setCacheFile(String filePath) {
    }

    public String getCacheFile() {
        return null;
    }

    public boolean useSegmentedDownload() {
        return false;
    }

    public boolean isDependonNetwork() {
        return false;
    }

    public boolean isDependonSDCard() {
        return false;
    }

    /** Told the result of fetching the real play url (error code 0 means success). */
    public interface RequestUrlListener {
        void onRequestUrlComplete(String url, int errorCode, String errorMsg);

        void onReqeustUrlCancel();

        void onReqeustUrlStart();
    }
}
