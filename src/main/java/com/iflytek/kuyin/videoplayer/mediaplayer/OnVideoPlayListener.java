package com.iflytek.kuyin.videoplayer.mediaplayer;

import android.media.MediaPlayer;

/**
 * VideoPlayer 的播放事件
 */
public interface OnVideoPlayListener extends MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {
}
