package com.iflytek.lib.audioprocessor.parser;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Checks a file's header for an audio format the app handles.
 */
public class AudioValidChecker {
	/**
	 * Returns the format id as StreamAudioPlayer sniffs it (1 mp3, 3 ADTS aac, 4 m4a), or 0 when
	 * the file cannot be read or is none of them.
	 */
	public static int AudioFormatChecker(String path) {
		byte[] h = new byte[12];
		try (FileInputStream in = new FileInputStream(path)) {
			if (in.read(h) < h.length) {
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
		if (h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
			return 1;
		}
		if (h[4] == 'f' && h[5] == 't' && h[6] == 'y' && h[7] == 'p') {
			return 4;
		}
		if ((h[0] & 0xff) == 0xff && (h[1] & 0xf6) == 0xf0) {
			return 3;
		}
		// an MPEG audio frame (layer bits not 00)
		if ((h[0] & 0xff) == 0xff && (h[1] & 0xe0) == 0xe0 && (h[1] & 0x06) != 0) {
			return 1;
		}
		return 0;
	}
}
