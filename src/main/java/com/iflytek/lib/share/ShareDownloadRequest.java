/*
 * Downloads a URL to a file path on a new background thread and reports the outcome through a
 * listener. If the target file already exists and is non-empty, success is reported at once on the
 * calling thread and nothing is downloaded. cancel sets a flag that the download checks between
 * steps and in every loop pass, and it clears the listener, so no callback follows. An incomplete
 * file is deleted.
 */
package com.iflytek.lib.share;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareDownloadRequest {
	
	/**
	 * Nothing resets this flag, so once cancel is called, the instance stays cancelled.
	 */
	private boolean mCancel;
	private OnShareDownloadListener mListener;

	public void start(final String url, final String path,
			OnShareDownloadListener listener) {
		// A null or blank URL returns without calling the listener.
		if (null == url || "".equals(url.trim())) {
			return;
		}
		// 文件已存在且非空时直接回调成功
		if (fileValid(path)) {
			if (null != listener) {
				listener.onShareDownloadSuccess();
			}
			return;
		}
		// The listener is stored only when a real download starts.
		this.mListener = listener;
		Runnable task = new Runnable() {

			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				HttpURLConnection conn = null;
				boolean complete = false;
				try {
					URL urlObj = new URL(url);
					if (mCancel) {
						return;
					}
					conn = (HttpURLConnection) urlObj
							.openConnection();
					if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
						downloadFailed();
						return;
					}
					is = conn.getInputStream();
					if (mCancel) {
						return;
					}
					fos = new FileOutputStream(new File(path));
					byte[] buffer = new byte[1024];

					int len = 0;
					while ((-1 != (len = is.read(buffer))) && !mCancel) {
						fos.write(buffer, 0, len);
						fos.flush();
					}
					// A cancel in the middle leaves len at the last chunk size, so complete is
					// false. The success call after it is then suppressed by the mCancel check.
					complete = (-1 == len);
					downloadSuccess();
				} catch (MalformedURLException e) {
					downloadFailed();
				} catch (IOException e) {
					downloadFailed();
				} finally {
					try {
						if (null != is) {
							is.close();
						}
						if (null != fos) {
							fos.close();
						}
					} catch (IOException e) {

					}
					// The file is deleted only if it was opened and the stream did not reach its
					// end, which covers both a cancel and an IOException.
					if (null != fos && !complete) {
						new File(path).delete();
					}
					if (null != conn) {
						conn.disconnect();
					}

				}
			}

		};
		new Thread(task).start();
	}

	private boolean fileValid(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File f = new File(path);
		// A zero-length file counts as invalid, so it is downloaded again and overwritten.
		return f.exists() && f.length() > 0 ? true : false;
	}

	public void cancel() {
		mCancel = true;
		mListener = null;
	}

	private void downloadSuccess() {
		// These callbacks run on the download thread, not on the caller's thread.
		if (null != mListener && !mCancel) {
			mListener.onShareDownloadSuccess();
		}
	}

	private void downloadFailed() {
		if (null != mListener && !mCancel) {
			mListener.onShareDownloadFailed();
		}
	}

	public interface OnShareDownloadListener {
		abstract void onShareDownloadSuccess();

		abstract void onShareDownloadFailed();
	}
}
