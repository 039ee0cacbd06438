package com.iflytek.lib.audioprocessor;

public class PCMUtil {
	/**
	 * Bytes of PCM for durationMs milliseconds, in whole frames.
	 */
	public static long calcPcmFileSize(long durationMs, int sampleRate, int channels, int bits) {
		return durationMs * sampleRate / 1000 * channels * bits / 8;
	}
}
