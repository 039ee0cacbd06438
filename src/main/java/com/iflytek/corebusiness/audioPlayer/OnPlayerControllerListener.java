package com.iflytek.corebusiness.audioPlayer;

/**
 * The screen that owns PlayerController's current list.
 */
public interface OnPlayerControllerListener {
    /** The list is being replaced by another screen's list. */
    void restorePlayListStatus();

    void onAskIsContinuallyPlayAtPhoneNet();

    void onPlayIndexChanged(IPlayResItem playItem, int index, boolean isManual);

    boolean canPlayNext(int index);

    /** Times in ms. */
    void onPlayerStop(IPlayResItem playItem, int index, int playTime, int duration, boolean isManual);
}
