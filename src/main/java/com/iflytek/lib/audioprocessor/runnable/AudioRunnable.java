/*
 * Base class for the audio tasks. It holds the input and output paths, a 4096-byte buffer size, a
 * cancel flag and a listener, and turns results into listener callbacks tagged with mType, the
 * operation code each subclass sets in its constructor. Every notify and update method is skipped
 * once the task is cancelled or has no listener. run does nothing here, and subclasses override it
 * with their work.
 */
package com.iflytek.lib.audioprocessor.runnable;

import com.iflytek.codec.AudioParam;

import java.io.File;

public class AudioRunnable implements Runnable {
	/** 错误码 */
	/** 普通错误 */
	public static final int NORMAL_ERR = -1;
	/** 格式错误 */
	public static final int FORMAT_UNKNOWN = -2;
	/** 磁盘空间不足 */
	public static final int SD_NO_SPACE = -3;
	/** 磁盘不可用 */
	public static final int SD_INVALID = -4;

	/** 操作类型 */
	/** 原始资源下载 */
	public static final int DOWNLOAD = 0;
	/** 音频解码 */
	public static final int DECODE = 1;
	/** 音频重采样 */
	public static final int RESAMPLE = 2;
	/** 变声 */
	public static final int VOICECHANGE = 3;
	/** 合成 */
	public static final int MERGE = 4;
	/** 音频裁切 */
	public static final int CUT = 5;
	/** 混音 */
	public static final int MIX = 6;
	public static final int SAMPLE = 7;
	/** 音频编码 */
	public static final int ENCODE = 8;
	/** 文件拷贝 */
	public static final int COPY = 9;
	public static final int FADEANDEQ = 10;

	/** 标准采样率 */
	protected static final int STANDARD_RATE = 44100;

	/** 缓冲大小 */
	protected final int BUF_SIZE = 4096;

	/** 输出文件路径 */
	protected String mOutPath;
	/** 输入文件路径 */
	protected String mInPath;

	/** 任务取消标识 */
	protected boolean mCancel = false;

	/** 监听器 */
	protected OnAudioRunListener mListener;

	/** 当前任务处理的类型 */
	protected int mType;

	protected AudioRunnable(String inPath, String outPath,
			OnAudioRunListener listener) {
		mInPath = inPath;
		mOutPath = outPath;
		mListener = listener;
	}

	/**
	 * 取消当前任务
	 */
	public void cancel() {
		// Clearing the listener as well as setting the flag means no callback, not even an error,
		// reaches the caller after cancel.
		mCancel = true;
		mListener = null;
	}

	/**
	 * 设置输入文件路径
	 */
	public void setInPath(String inPath) {
		this.mInPath = inPath;
	}

	/**
	 * 设置输出文件路径
	 */
	public void setOutPath(String outPath) {
		this.mOutPath = outPath;
	}

	/**
	 * 通知进度
	 */
	protected void notifyProgress(int progress) {
		if (null != mListener && !mCancel) {
			mListener.onRunProgress(progress, 100, mType);
		}
	}

	/**
	 * 通知错误
	 */
	protected void notifyError(int errorCode) {
		if (null != mListener && !mCancel) {
			mListener.onRunError(errorCode, mType);
		}
	}

	/**
	 * 通知完成
	 */
	protected void notifyComplete() {
		if (!mCancel && null != mListener) {
			mListener.onRunComplete(mOutPath, mType);
		}
	}

	/**
	 * 更新音频信息
	 */
	protected void updateAudioParam(AudioParam param) {
		if (null != mListener && !mCancel) {
			mListener.onUpdateAudioParam(param);
		}
	}

	/**
	 * 更新音频时长
	 */
	protected void updateDuration(String srcPath, int channel, int sampleRate) {
		if (null != mListener && !mCancel) {
			// The file length is only read when a listener will receive the result.
			int duration = calcDuration(srcPath, channel, sampleRate);
			mListener.onUpdateDuration(duration);
		}
	}

	/**
	 * 更新音频信息
	 */
	protected void updateResultBuffer(byte[] data) {
		if (null != mListener && !mCancel) {
			mListener.onAudioWaveBuffer(data);
		}
	}

	/**
	 * 计算音频时长
	 */
	protected int calcDuration(String srcPath, int channelNum, int sampleRate) {
		File file = new File(srcPath);
		// Bytes times 8 give bits, divided by rate * 16 * channels this gives seconds, and the
		// factor 1000 makes milliseconds; e.g. 176400 bytes at 44100 Hz mono gives 176400 * 8000 /
		// 705600 = 2000 ms. A zero rate or channel count makes the float division infinite, and
		// the cast turns that into Integer.MAX_VALUE for a non-empty file.
		return (int) ((file.length() * 1000.0f * 8.0f) / (sampleRate * 16 * channelNum));
	}

	/** 任务回调监听 */
	public interface OnAudioRunListener {
		/**
		 * @param current
		 *            有效的当前进度
		 * @param total
		 *            最大进度一般为100
		 * @param type
		 *            当前处理的类型
		 */
		public void onRunProgress(int current, int total, int type);

		/**
		 * @param errorCode
		 *            错误码
		 * @param type
		 *            当前处理的类型
		 */
		public void onRunError(int errorCode, int type);

		/**
		 * @param outPath
		 *            操作产生的数据放在outPath指向的文件
		 * @param type
		 *            当前处理的类型
		 */
		public void onRunComplete(String outPath, int type);

		public void onUpdateAudioParam(AudioParam param);

		public void onUpdateDuration(int duration);

		public void onAudioWaveBuffer(byte[] data);
	}

	/**
	 * The base run is empty, so running a plain AudioRunnable does nothing and sends no callback.
	 */
	@Override
	public void run() {

	}
}
