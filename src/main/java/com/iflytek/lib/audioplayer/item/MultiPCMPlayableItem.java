/*
 * Presents several raw PCM files as one continuous stream for the PCM player. The constructors
 * check that every file exists and total their sizes, and setStartMillis turns a start time into a
 * byte offset. On the first read, skipOffset walks the files to find which one holds that offset
 * and where to seek inside it. Later reads move on to the next file whenever the current one
 * returns no data, and return -1 after the last file. rewind/close drop the open file so the next
 * read starts over.
 */
package com.iflytek.lib.audioplayer.item;

import com.iflytek.lib.audioplayer.PlayerType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Pcm由多个文件构成， 且每个pcm文件内容连续无间隔
 */
public class MultiPCMPlayableItem extends PCMItemBase {
	private int mItemID;
	private List<String> mFiles = new ArrayList<String>();
	private PcmProperties mProperties = new PcmProperties();
	private int mCurIndex = 0;
	private RandomAccessFile mInputStream;
	/**
	 * Sum of all file sizes taken at construction; getDataLength narrows it to int.
	 */
	private long mDataLength = 0;
	private long mStartOffset;
	private int mStartMillis;

	public MultiPCMPlayableItem(int itemId, List<String> files, int sampleRate, int channel, int bitPerSample) {
		mItemID = itemId;

		// The list is copied, so later changes to the caller's list do not affect playback.
		mFiles.addAll(files);
		mDataLength = 0;
		for (String string : files) {
			File file = new File(string);
			if (!file.exists()) {
				// A missing file fails construction immediately rather than at read time.
				throw new IllegalArgumentException("文件：" + string + "不存在");
			}
			mDataLength += file.length();
		}

		mProperties.mSampleRateInHz = sampleRate;
		mProperties.mChannel = channel;
		mProperties.mBitsPerSample = bitPerSample;
	}

	public MultiPCMPlayableItem(int itemId, String[] files, int sampleRate, int channel, int bitPerSample) {
		mItemID = itemId;

		mDataLength = 0;
		for (String string : files) {
            File file = new File(string);
            if (!file.exists()) {
                throw new IllegalArgumentException("文件：" + string + "不存在");
            }
            mDataLength += file.length();
            mFiles.add(string);
        }

		mProperties.mSampleRateInHz = sampleRate;
		mProperties.mChannel = channel;
		mProperties.mBitsPerSample = bitPerSample;
	}

	/**
	 * Bytes = millis × bits × rate × channels / 8000. For example, 16-bit mono at 16000 Hz with
	 * millis 1000 gives 1000 × 256000 / 8000 = 32000 bytes.
	 */
	public void setStartMillis(int millis) {
		mStartMillis = millis;
		mStartOffset = (long) millis
				* (mProperties.mBitsPerSample * mProperties.mSampleRateInHz * mProperties.mChannel) / 8000;
	}

	@Override
    public int getStartMillis() {
        return mStartMillis;
    }

	public void rewind() throws IOException {
		mCurIndex = 0;
		if (mInputStream != null) {
			mInputStream.close();
			mInputStream = null;
		}
	}

	@Override
	public PlayerType getPlayerID() {
		return PlayerType.TypePCM;
	}

	@Override
	protected boolean isTheSame(PlayableItem content) {
		// The cast assumes the caller only compares items of this same class; identity is the item
		// id alone.
		return mItemID == ((MultiPCMPlayableItem) content).mItemID;
	}

	@Override
	public int getDataLength() {
		return (int) mDataLength;
	}

	@Override
	public PlayableItemType getItemType() {
		return PlayableItemType.Type_MultiPCM;
	}

	@Override
	public PcmProperties getPcmProperties() {
		return mProperties;
	}

	@Override
	public int read(byte[] data, int byteOffset, int byteCount) throws IOException {
		int ret = 0;

		// The first read after construction or rewind opens the file that skipOffset selects and
		// seeks into it.
		if (mInputStream == null) {
			// 第一次
			int skipCount = skipOffset();
			String path = mFiles.get(mCurIndex);
			mInputStream = new RandomAccessFile(path, "r");

			mInputStream.skipBytes(skipCount);
		}

		ret = mInputStream.read(data, byteOffset, byteCount);
		// A non-positive read means the current file is used up. The loop moves to the next file
		// and keeps reading, so a read never mixes bytes from two files; it returns -1 past the
		// last file.
		while (ret <= 0) {
			mCurIndex++;
			if (mCurIndex >= mFiles.size()) {
				return -1;
			}
			mInputStream.close();
			mInputStream = new RandomAccessFile(mFiles.get(mCurIndex), "r");

			ret = mInputStream.read(data, byteOffset, byteCount);
		}
		return ret;
	}

	@Override
	public int read(byte[] data) throws IOException {
		int ret = 0;

		if (mInputStream == null) {
			// 第一次
			int skipCount = skipOffset();
			String path = mFiles.get(mCurIndex);
			mInputStream = new RandomAccessFile(path, "r");

			mInputStream.skipBytes(skipCount);
		}

		ret = mInputStream.read(data);
		// Same file-advancing loop as the ranged read, filling the whole buffer.
		while (ret <= 0) {
			mCurIndex++;
			if (mCurIndex >= mFiles.size()) {
				return -1;
			}
			mInputStream.close();
			mInputStream = new RandomAccessFile(mFiles.get(mCurIndex), "r");

			ret = mInputStream.read(data);
		}
		return ret;
	}

	@Override
	public void close() throws IOException {
		rewind();
	}

	/**
	 * Subtracts whole file lengths until the remaining offset falls inside one file. For example,
	 * files of 10000 and 30000 bytes with an offset of 32000 leave index 1 and an offset of 22000.
	 */
	private int skipOffset() {
		mCurIndex = 0;
		// 文件索引
		while (mStartOffset > 0) {
			// An offset at or past the total length runs the index past the end and the get fails.
			String path = mFiles.get(mCurIndex);
			int length = (int) new File(path).length();
			if (mStartOffset >= length) {
				mStartOffset -= length;
				mCurIndex++;
			} else {
				break;
			}
		}
		int offset = (int) mStartOffset;
		// For 16-bit data the offset is rounded up to a whole frame, so reading starts on a frame boundary.
		if (mProperties.mBitsPerSample == 16) {
			int frameSize = 2 * Math.max(1, mProperties.mChannel);
			if ((offset % frameSize) != 0) {
				// For example, with 16-bit stereo the frame size is 4, so 22001 becomes 22004.
				offset += frameSize - (offset % frameSize);
			}
		}
		// Clearing the offset means a later rewind and read start at the first file's beginning
		// unless setStartMillis is called again.
		mStartOffset = 0;
		return offset;
	}

    @Override
    public boolean isDependonNetwork() { return false; }
    @Override
	public boolean isDependonSDCard() {
    	return true;
    }
}
