/*
 * Copies the byte range of a raw PCM file that lies between two millisecond offsets into the
 * output file, assuming 2-byte samples. The constructor turns the offsets into byte positions
 * aligned to whole frames. run deletes any old output and calls normalCut, which checks the
 * positions against the input size, skips to the start and copies in buffer-sized reads until the
 * range is written. Errors reach the listener through notifyError, and a cancel leaves the copy
 * without a completion callback.
 */
package com.iflytek.lib.audioprocessor.runnable;

import com.iflytek.lib.audioprocessor.WavHeaderHelper;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.system.SDCardHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioCutRunnable extends AudioRunnable {
	/** 声道数 */
	private int mChannelCount;
	/** 采样率 */
	private int mSampleRate;

	/** 开始的字节数 */
	private int mStartPos;
	/** 结束的字节数 */
	private int mEndPos;

	public AudioCutRunnable(String inPath, String outPath,
			OnAudioRunListener listener, int startMsec, int endMsec,
			int channel, int samplerate) {
		super(inPath, outPath, listener);
		mType = CUT;

		mChannelCount = channel;
		mSampleRate = samplerate;
		double rate = mSampleRate;
		// Offset in seconds times rate times 2 bytes per sample times channels; e.g. 10 ms at
		// 22050 Hz stereo gives 0.01 * 22050 * 2 * 2 = 882 bytes.
		mStartPos = (int) (startMsec / 1000.0 * rate * 2.0 * mChannelCount);
		int frameSize = mChannelCount * 2;
		// Rounds down to a multiple of channels * 2 so the cut starts on a frame boundary; 882
		// with frame size 4 becomes 880.
		while (mStartPos % frameSize != 0) {
			mStartPos--;
		}

		mEndPos = (int) (endMsec / 1000.0 * rate * 2.0 * mChannelCount);
		while (mEndPos % frameSize != 0) {
			mEndPos--;
		}
	}

	public void setNeedResample(boolean flag) {

	}

	@Override
	public void run() {
		FileHelper.deleteIfExist(mOutPath);
		normalCut(mInPath, mOutPath, true);
	}

	/**
	 * 处理音频裁切
	 */
	private boolean normalCut(String inPath, String outPath, boolean notifyFlag) {
		if (!isParamsValid()) {
			notifyError(NORMAL_ERR);
			return false;
		}

		if (mCancel) {
			return true;
		}

		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(inPath);
			int available = in.available();
			// available() serves as the file length: a start beyond it is an error, while an end
			// beyond it is clamped to the end of the file.
			if (mStartPos > available) {
				in.close();
				notifyError(NORMAL_ERR);
				return false;
			}
			if (mEndPos > available) {
				mEndPos = available;
			}
			out = new FileOutputStream(outPath);
			// After clamping, the end can drop to or below the start, e.g. when the start equals
			// the file length, so the range is checked again.
			if (mEndPos <= mStartPos) {
				notifyError(NORMAL_ERR);
				in.close();
				out.close();
				return false;
			}
			int length = mEndPos - mStartPos;
			in.skip(mStartPos);// 跳过开始位置之前的数据
			byte[] buffer = new byte[BUF_SIZE];
			int hasLen = 0;
			while (in.available() > 0 && !mCancel) {
				int unReadLen = in.available();
				// Example with a 5000-byte range: the first pass reads and writes 4096 bytes; the
				// second reads up to 4096 but writes only 904, hasLen reaches 5000 and the loop
				// breaks.
				if (unReadLen > BUF_SIZE) {
					int readBytes = in.read(buffer);
					// 不写出结束位置之后的数据
					readBytes = Math.min(readBytes, length - hasLen);
					out.write(buffer, 0, readBytes);
					hasLen += readBytes;
				} else {
					// Near the end of the file only the remaining bytes are read, and they are
					// also capped by what the range still needs.
					in.read(buffer, 0, unReadLen);
					int writeLen = Math.min(unReadLen, length - hasLen);
					out.write(buffer, 0, writeLen);
					hasLen += writeLen;
				}
				if (hasLen >= length) {
					break;
				}
			}
			in.close();
			out.close();

			// A cancel returns false with no callback; cancel() also clears the listener, so
			// nothing would be delivered anyway.
			if (mCancel) {
				return false;
			}

			// notifyFlag lets a caller cut without a completion callback; run always passes true.
			if (notifyFlag)
				notifyComplete();
			return true;

		} catch (IOException e) {
			String message = e.getMessage();
			if ("No space left on device".equalsIgnoreCase(message)) {
				notifyError(SD_NO_SPACE);
			} else {
				notifyError(NORMAL_ERR);
			}

			e.printStackTrace();
			return false;
		} catch (Exception e) {
			notifyError(NORMAL_ERR);
			return false;
		} finally {
			// The streams are already closed on the normal paths; this releases them when an
			// exception interrupts the copy.
			FileHelper.closeObjectSilent(in);
			FileHelper.closeObjectSilent(out);
		}
	}

	/**
	 * 添加wav头
	 */
	private void addWavHeader(byte buffer[], String inPath) throws Exception {
		// Free space must exceed the file size plus a 44-byte header; otherwise SD_NO_SPACE is
		// reported and mCancel is set, which also silences later notifications.
		long availSize = SDCardHelper.getSdCardAvailableSize();
		File file = new File(inPath);
		if (availSize <= file.length() + 44) {
			notifyError(SD_NO_SPACE);
			mCancel = true;
			return;
		}
		FileInputStream fis = new FileInputStream(inPath);
		// Header and PCM go into inPath + ".wav", which replaces the original file once that file
		// is deleted.
		RandomAccessFile raf = new RandomAccessFile(inPath + ".wav", "rw");

		// 写入WAV文件头，再追加PCM数据
		WavHeaderHelper.addWavHeader(raf, (int) raf.length(), 1, mSampleRate,
				16);

		int len = fis.read(buffer);
		while (len > 0 && !mCancel) {
			raf.seek(raf.length());
			raf.write(buffer);
			if (mCancel) {
				break;
			}

			len = fis.read(buffer);
		}
		fis.close();
		raf.close();

		File cutTempFile = new File(inPath + ".wav");
		file.delete();
		cutTempFile.renameTo(file);
	}

	/**
	 * 判断参数的有效性
	 */
	private boolean isParamsValid() {
		if (StringUtil.isEmptyOrWhiteBlack(mInPath)) {
			return false;
		}

		if (StringUtil.isEmptyOrWhiteBlack(mOutPath)) {
			return false;
		}

		// Both paths must be non-blank and the byte range non-empty; negative positions come from
		// negative millisecond offsets.
		if (mStartPos < 0 || mEndPos < 0 || mEndPos <= mStartPos) {
			return false;
		}

		return true;
	}
}
