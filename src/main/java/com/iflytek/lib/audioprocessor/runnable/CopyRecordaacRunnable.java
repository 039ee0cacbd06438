/*
 * Copies a file into a base directory under a name built from the base path, the file name and the
 * suffix, picks a numbered variant when that name is taken, and reports the result to the
 * listener. run rejects blank paths, chooses the free name, then copies through
 * FileChannel.transferTo.
 */
package com.iflytek.lib.audioprocessor.runnable;

import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CopyRecordaacRunnable extends AudioRunnable {

	private String mFileName;
	private String mSufix;
	private String mRingBaseDir;

	public CopyRecordaacRunnable(String ringBasePath, String inPath,
			String fileName, String sufix, OnAudioRunListener listener) {
		super(inPath, null, listener);
		mFileName = fileName;
		mSufix = sufix;
		mRingBaseDir = ringBasePath;
		// Plain concatenation adds no separator or dot, e.g. "/ring/" + "song" + ".aac" gives
		// "/ring/song.aac".
		mOutPath = mRingBaseDir + mFileName + mSufix;
		mType = COPY;
	}

	@Override
	public void run() {
		if (StringUtil.isEmptyOrWhiteBlack(mInPath)
				|| StringUtil.isEmptyOrWhiteBlack(mOutPath)) {
			notifyError(NORMAL_ERR);
			return;
		}

		File ouFile = new File(mOutPath);
		int i = 1;
		// A directory or a non-empty file counts as taken, while an empty file is reused and
		// overwritten. Numbering starts at 1, giving "/ring/song_1.aac", then "/ring/song_2.aac",
		// and mOutPath keeps the chosen name, so onRunComplete reports it.
		while (ouFile.isDirectory()
				|| ouFile.exists() && ouFile.length() > 0) {
			mOutPath = mRingBaseDir + mFileName + "_" + i + mSufix;
			ouFile = new File(mOutPath);
			i++;
		}

		File inFile = new File(mInPath);
		fileChannelCopy(inFile, ouFile);
	}

	private void fileChannelCopy(File inFile, File outFile) {
		FileInputStream fi = null;
		FileOutputStream fo = null;
		FileChannel in = null;
		FileChannel out = null;
		try {
			fi = new FileInputStream(inFile);
			fo = new FileOutputStream(outFile);
			in = fi.getChannel();// 得到对应的文件通道
			out = fo.getChannel();// 得到对应的文件通道
			in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
			// 复制完成
			notifyComplete();
		} catch (IOException e) {
			String message = e.getMessage();
			// Only this exact message, ignoring case, maps to SD_NO_SPACE; a missing input raises
			// FileNotFoundException and gives NORMAL_ERR.
			if ("No space left on device".equalsIgnoreCase(message)) {
				notifyError(SD_NO_SPACE);
			} else {
				notifyError(NORMAL_ERR);
			}
			e.printStackTrace();
		} finally {
			// Runs after success or failure alike and releases both streams and both channels.
			FileHelper.closeObjectSilent(fi);
			FileHelper.closeObjectSilent(fo);
			FileHelper.closeObjectSilent(in);
			FileHelper.closeObjectSilent(out);
		}
	}
}
