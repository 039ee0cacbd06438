package com.iflytek.lib.audioplayer.streamplayer;

/** Told the format a data source reports (a content type or a name such as "mp3"). */
public interface OnAudioFormatListener {
	void onAudioFormat(String format);
}
