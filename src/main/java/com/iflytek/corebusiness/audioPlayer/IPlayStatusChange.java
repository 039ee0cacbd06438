package com.iflytek.corebusiness.audioPlayer;

import com.iflytek.lib.audioplayer.PlayState;

/**
 * Told by PlayerController how the item at an index of the list plays (progress in percent).
 */
public interface IPlayStatusChange {
    void updatePlayState(int index, PlayState playState);

    void updatePlayProgress(int index, int progress);

    void refreshPlayItem(int index);
}
