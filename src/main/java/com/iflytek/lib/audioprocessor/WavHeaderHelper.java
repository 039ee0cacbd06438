/*
 * Writes a standard 44-byte little-endian PCM WAV header at the start of a file.
 */
package com.iflytek.lib.audioprocessor;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavHeaderHelper {
	/**
	 * Writes the 44-byte RIFF/WAVE header of PCM data at the start of raf.
	 */
	public static void addWavHeader(RandomAccessFile raf, int dataLength, int channels, int sampleRate,
			int bits) throws IOException {
		ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		// For 16000 Hz, mono, 16 bits, the byte rate is 32000 and the block align is 2; the RIFF
		// size is 36 plus dataLength.
		b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) channels).putInt(sampleRate)
				.putInt(sampleRate * channels * bits / 8).putShort((short) (channels * bits / 8))
				.putShort((short) bits).put("data".getBytes()).putInt(dataLength);
		// Overwrites from offset 0 and leaves the file pointer at 44.
		raf.seek(0);
		raf.write(b.array());
	}
}
