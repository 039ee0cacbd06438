/*
 * Callback without arguments, invoked when playback has finished.
 */
package com.iflytek.lib.audioplayer.streamplayer;

public interface IPlayComplete {
	void onPlayComplete();
}
