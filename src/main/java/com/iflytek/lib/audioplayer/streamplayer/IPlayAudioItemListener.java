package com.iflytek.lib.audioplayer.streamplayer;

/** Told around each PCM block the play thread writes, and once when playback runs out. */
public interface IPlayAudioItemListener {
	void onBeginPlayAudioItem(DataItem item);

	void onEndPlayAudioItem(DataItem item);

	void onPlayAudioItemOver();
}
