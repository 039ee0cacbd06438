/*
 * Wraps an AssetFileDescriptor as a playable item, exposing its descriptor, start offset and
 * length as one region.
 */
package com.iflytek.lib.audioplayer.item;

import android.content.res.AssetFileDescriptor;

import com.iflytek.lib.audioplayer.PlayerType;

import java.io.FileDescriptor;

/**
 * A region of an asset (or any file descriptor), e.g. from AssetManager.openFd(name).
 */
public class AssetsPlayItem extends PlayableItem {
    /**
     * Transient, so it is left out when the item is serialized.
     */
    private transient AssetFileDescriptor mAfd;

    public AssetsPlayItem(AssetFileDescriptor afd) {
        mAfd = afd;
    }

    public FileDescriptor getFileDescriptor() {
        return mAfd.getFileDescriptor();
    }

    public long getStartOffset() {
        return mAfd.getStartOffset();
    }

    public long getLength() {
        return mAfd.getLength();
    }

    @Override
    public PlayerType getPlayerID() {
        return PlayerType.TypeAssets;
    }

    @Override
    public PlayableItemType getItemType() {
        return PlayableItemType.Type_Assets;
    }

    @Override
    protected boolean isTheSame(PlayableItem content) {
        // Two items match only when they hold the very same descriptor object, not equal offsets
        // and lengths.
        return content instanceof AssetsPlayItem && ((AssetsPlayItem) content).mAfd == mAfd;
    }
}
