package com.iflytek.lib.audioprocessor.sounfile;

/**
 * A decoded sound file seen as frames with one gain value each, for drawing its waveform.
 */
public abstract class CheapSoundFile {
	public abstract int getSampleRate();

	public abstract int getSamplesPerFrame();

	public abstract int getNumFrames();

	public abstract int[] getFrameGains();
}
