/*
 * Unchecked exception that carries only a message string.
 */
package com.iflytek.lib.audioplayer.streamplayer;

public class StreamBufferException extends RuntimeException {
	public StreamBufferException(String message) {
		super(message);
	}
}
