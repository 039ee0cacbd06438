/*
 * Copies the input file to the output path with one FileChannel.transferTo call and reports
 * completion or an error code to the listener. FileOutputStream truncates an existing output file.
 * Blank paths are rejected with NORMAL_ERR before any file is opened.
 */
package com.iflytek.lib.audioprocessor.runnable;

import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CopyRunnable extends AudioRunnable {
	public CopyRunnable(String inPath, String outPath,
			OnAudioRunListener listener) {
		super(inPath, outPath, listener);
		mType = COPY;
	}

	@Override
	public void run() {
		if (StringUtil.isEmptyOrWhiteBlack(mInPath)
				|| StringUtil.isEmptyOrWhiteBlack(mOutPath)) {
			notifyError(NORMAL_ERR);
			return;
		}

		File inFile = new File(mInPath);
		File ouFile = new File(mOutPath);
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
			// The transfer runs from position 0 for the input's size at open time.
			in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
			// 复制完成
			notifyComplete();
		} catch (IOException e) {
			String message = e.getMessage();
			// Only this exact message, ignoring case, maps to SD_NO_SPACE; a missing input raises
			// FileNotFoundException, a kind of IOException, and gives NORMAL_ERR.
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
