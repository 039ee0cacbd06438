package com.iflytek.lib.audioprocessor.parser;

import com.iflytek.codec.AudioParam;

/**
 * Reads the audio parameters of one format from the head of its data.
 */
public abstract class BaseAudioParser {
	/** True when the decoder, not this parser, finds the parameters. */
	public abstract boolean isParseAudioDataFromDecoder();

	/** The parameters, or null while more data is needed. */
	public abstract AudioParam parseAudioData(byte[] data);

	/** Play time in milliseconds of dataLength bytes. */
	public abstract int parsePlayDuration(AudioParam param, long dataLength);
}
