package com.iflytek.corebusiness.audioPlayer;

/**
 * Events of an IAudioPlayer, on the main thread. Times in ms.
 */
public interface OnAudioPlayerListener {
    void onPrepareStart();

    void onPrepared();

    void onProgress(int curPosition, int duration);

    void onCompleted();

    void onStopped();

    void onRelease();

    void onPaused();

    void onResumed();

    void onError(int error);

    void onBufferingStart();

    void onBufferingEnd();

    void onBufferingUpdate(int percent, int currentPosition, int totalPosition, int bps);

    void onSeekComplete();
}
