package com.iflytek.lib.audioplayer.streamplayer;

import java.io.IOException;

/**
 * A source of raw audio bytes (network stream or local file). open starts delivery; the data,
 * length, format, end and error reach the listeners through the notify methods.
 */
public abstract class BaseDataSource {
	private volatile OnDataSourceEventListener mEventListener;
	private volatile OnStreamDataListener mDataListener;
	private volatile OnAudioFormatListener mFormatListener;

	/** Returns 0 when delivery has started, -1 on failure. */
	public abstract int open(String url, int bufferSize, boolean multiThreadNetwork) throws IOException;

	public abstract void close() throws IOException;

	public void setOnDataSourceEventListener(OnDataSourceEventListener listener) {
		mEventListener = listener;
	}

	public void setOnStreamDataListener(OnStreamDataListener listener) {
		mDataListener = listener;
	}

	public void setOnAudioFormatListener(OnAudioFormatListener listener) {
		mFormatListener = listener;
	}

	/** Detaches every listener, so nothing more is delivered. */
	protected void cancelOnDataSourceListener() {
		mEventListener = null;
		mDataListener = null;
		mFormatListener = null;
	}

	protected void notifyDataSourceLength(long length) {
		OnDataSourceEventListener l = mEventListener;
		if (l != null) {
			l.onDataSourceLength(length);
		}
	}

	protected void notifyFormat(String format) {
		OnAudioFormatListener l = mFormatListener;
		if (l != null) {
			l.onAudioFormat(format);
		}
	}

	protected void notifyStreamData(byte[] buffer, int length) {
		OnStreamDataListener l = mDataListener;
		if (l != null) {
			l.onStreamData(buffer, length);
		}
	}

	protected void notifyDataSourceEnd() {
		OnDataSourceEventListener l = mEventListener;
		if (l != null) {
			l.onDataSourceEnd();
		}
	}

	protected void notifyDataSourceError(int what) {
		OnDataSourceEventListener l = mEventListener;
		if (l != null) {
			l.onDataSourceError(what);
		}
	}

	public interface OnDataSourceEventListener {
		void onDataSourceLength(long length);

		void onDataSourceEnd();

		void onDataSourceError(int what);
	}

	public interface OnStreamDataListener {
		void onStreamData(byte[] buffer, int length);
	}
}
