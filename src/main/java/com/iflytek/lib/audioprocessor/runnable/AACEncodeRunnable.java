/*
 * Encodes a raw input file into AAC by feeding buffer-sized chunks to the static AACEncoder. Each
 * encoded block is written to a temporary file beside the output, which is then renamed to the
 * output path before completion is reported. Encoder settings default to 16 kHz mono, 128000 bps
 * and 16 bits per sample; setEncodeParam must be called before run, because run passes them to
 * AACEncoder.init once. Cancellation is checked between steps, and AACEncoder.uninit and stream
 * closing run in finally on every path.
 */
package com.iflytek.lib.audioprocessor.runnable;

import com.iflytek.codec.AACEncoder;
import com.iflytek.lib.utility.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class AACEncodeRunnable extends AudioRunnable {
	private static final int ENCODER_CHANNEL = 1;
	private static final int ENCODER_SAMPLE = 16000;
	/** 编码参数 */
	private int mSampleRate = ENCODER_SAMPLE;
	private int mChannel = ENCODER_CHANNEL;
	private long mBitRate = 128000;
	private int mBitsPerSample = 16;
	/** 临时文件 */
	private String mTmpOutPath;

	public AACEncodeRunnable(String inPath, String outPath,
			OnAudioRunListener listener) {
		super(inPath, outPath, listener);
		mType = ENCODE;
		// Writing to outPath + ".tmp" keeps a partial result away from the output path until
		// encoding has finished.
		mTmpOutPath = outPath + ".tmp";
	}

	/**
	 * 设置编码参数
	 */
	public void setEncodeParam(int sampleRate, int channel, long bitRate,
			int bitsPerSample) {
		// Non-positive arguments are ignored, so 0 keeps the current value; e.g.
		// setEncodeParam(44100, 0, 0, 0) changes only the sample rate.
		if (sampleRate > 0)
			mSampleRate = sampleRate;

		if (channel > 0)
			mChannel = channel;

		if (bitRate > 0)
			mBitRate = bitRate;

		if (bitsPerSample > 0)
			mBitsPerSample = bitsPerSample;
	}

	/**
	 * 写数据
	 */
	private void write(FileOutputStream out, byte[] data, int size)
			throws IOException {
		if (size <= 0) {
			return;
		}

		// The length is clamped to the array, so a size larger than data.length writes the whole
		// array instead of throwing.
		out.write(data, 0, size > data.length ? data.length : size);
	}

	/**
	 * 读取数据
	 */
	private int read(FileInputStream in, byte[] data) throws IOException {
		// A null stream throws IOException, which run's handler turns into NORMAL_ERR after
		// deleting the temporary file.
		if (in != null) {
			return in.read(data);
		}

		throw new IOException();
	}

	@Override
	public void run() {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			AACEncoder.init((int) mBitRate, mChannel, mSampleRate,
					mBitsPerSample);
			if (mCancel) {
				return;
			}
			in = new FileInputStream(mInPath);
			out = new FileOutputStream(mTmpOutPath);
			byte[] buffer = new byte[BUF_SIZE];
			int size = read(in, buffer);
			// The loop stops at end of stream (read returns -1), on cancel, or when the thread's
			// interrupt flag is set; Thread.interrupted also clears that flag.
			while (size > 0 && !mCancel && !Thread.interrupted()) {
				if (mCancel) {
					break;
				}
				// A short final read is trimmed with Arrays.copyOf, so the encoder sees only the
				// bytes read; e.g. 1000 bytes left gives a 1000-byte array, not the 4096-byte
				// buffer with its stale tail.
				byte[] outBuffer = AACEncoder.encode(size < buffer.length ? Arrays.copyOf(buffer, size) : buffer);
				if (outBuffer != null) {
					if (mCancel) {
						break;
					}
					write(out, outBuffer, outBuffer.length);
				} else {
					// A null encoder result is an encoding failure; the temporary file is removed
					// and an error is reported.
					throw new IOException("AAC encode failed");
				}
				if (!mCancel) {
					size = read(in, buffer);
				} else {
					break;
				}
			}
			if (mCancel) {
				FileHelper.deleteIfExist(mTmpOutPath);
				return;
			}

			File tmpFile = new File(mTmpOutPath);
			File outFile = new File(mOutPath);
			tmpFile.renameTo(outFile);

			notifyComplete();
		} catch (FileNotFoundException e) {
			FileHelper.deleteIfExist(mTmpOutPath);
			notifyError(NORMAL_ERR);
			e.printStackTrace();
		} catch (IOException e) {
			FileHelper.deleteIfExist(mTmpOutPath);

			String message = e.getMessage();
			// Only an IOException whose message equals "No space left on device", ignoring case,
			// maps to SD_NO_SPACE; any other message, including the null-result failure above,
			// becomes NORMAL_ERR.
			if ("No space left on device".equalsIgnoreCase(message)) {
				notifyError(SD_NO_SPACE);
			} else {
				notifyError(NORMAL_ERR);
			}

			e.printStackTrace();
		} finally {
			// Runs even when init threw or run returned early on cancel.
			AACEncoder.uninit();
			FileHelper.closeObjectSilent(in);
			FileHelper.closeObjectSilent(out);
		}
	}
}
