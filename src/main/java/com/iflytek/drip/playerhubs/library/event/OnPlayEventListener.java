package com.iflytek.drip.playerhubs.library.event;

/**
 * Playback events of an IPlayer.
 */
public interface OnPlayEventListener {
    void onPrepareStart();

    void onPrepared();

    void onResumed();

    void onPaused();

    void onStopped();

    void onRelease();

    void onCompletion();

    void onError(Exception error);

    /**
     * percent of the duration buffered; position, buffered position and duration in ms
     */
    void onBufferingUpdate(int percent, int position, int bufferedPosition, int duration);
}
