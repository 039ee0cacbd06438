package com.iflytek.lib.audioplayer.streamplayer;

import android.text.TextUtils;

import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.listener.OnStreamRequestListener;
import com.iflytek.lib.http.request.StreamRequest;

import java.io.IOException;

/**
 * Feeds network audio to the data-source listeners through a FileLoadAPI stream request that
 * starts at byte 0. It relays the opened length and content type, each data chunk, completion as
 * end of data, and errors with their code. close cancels a live request and then detaches the
 * listener.
 */
public class StreamDataSource extends BaseDataSource implements OnStreamRequestListener {
	private StreamRequest mStreamRequest;	
	
	@Override
	public int open(String url, int bufferSize, boolean multiThreadNetwork) throws IOException {
		// TextUtils.isEmpty is also true for null, so a null or empty URL reports error -1 without
		// making a request.
		if(!TextUtils.isEmpty(url)){
			mStreamRequest = FileLoadAPI.getInstance().stream(url, 0L, bufferSize, this);
			return 0;
		}else{
			notifyDataSourceError(-1);
			return -1;
		}
	}

	@Override
	public void close() throws IOException {
		if(null != mStreamRequest && !mStreamRequest.isCanceled()){
			mStreamRequest.cancel();
		}	
		cancelOnDataSourceListener();
	}

	@Override
	public void onStartOpenStream(long contentLength, String contentType) {
		notifyDataSourceLength(contentLength);
		notifyFormat(contentType);
	}

	@Override
	public void onStreamData(byte[] buffer, int length, long downloaded,
			long total) {
		notifyStreamData(buffer, length);
	}

	@Override
	public void onRequestComplete(int code) {
		notifyDataSourceEnd();
	}

	@Override
	public void onRequestError(int error, String exception) {
		notifyDataSourceError(error);
	}
}
