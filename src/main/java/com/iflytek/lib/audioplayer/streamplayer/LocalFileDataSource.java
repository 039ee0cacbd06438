/*
 * Streams a local file to the data-source listeners. open resolves the path, reports the file size
 * and a fixed "mp3" format, then starts a thread that reads bufferSize-byte chunks every 100 ms
 * and forwards them with notifyStreamData. notifyDataSourceEnd follows end of file or close, but
 * not a read error. close stops the thread and releases the stream and buffer.
 */
package com.iflytek.lib.audioplayer.streamplayer;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 
 * this class is to read audio data from local file
 */
public class LocalFileDataSource extends BaseDataSource implements Runnable {
	// mp3 文件流
	private FileInputStream mFileStream;	
	private byte[] mDataBuffer;
    private boolean mIsClosed = false;
	private Thread mReadDataThread;

	@Override
	public int open(String url, int bufferSize, boolean multiThreadNetwork) throws IOException{
		// A "file:" URL in any letter case is reduced to its Uri path; anything else is used as a
		// plain path.
		File sourceFile = new File(url.regionMatches(true, 0, "file:", 0, 5) ? Uri.parse(url).getPath() : url);
		if (sourceFile.exists()){
			mFileStream = new FileInputStream(sourceFile);
			mDataBuffer = new byte[bufferSize];
			mIsClosed = false;
			
			notifyDataSourceLength(sourceFile.length());
			notifyFormat("mp3");
			
			mReadDataThread = new Thread(this);
			mReadDataThread.start();
			
			return 0;
		}
		notifyDataSourceError(-1);
		return -1;
	}

	@Override
	public void close() throws IOException {
		// The flag is set before interrupting because the sleep's catch clears the interrupt
		// status, which leaves this flag to stop the loop.
		mIsClosed = true;
		if(mReadDataThread != null){
			mReadDataThread.interrupt();
			mReadDataThread = null;
		}
		if(mFileStream != null){
			FileInputStream fileStream = mFileStream;
			mFileStream = null;
			fileStream.close();
		}
		mDataBuffer = null;
	}

	@Override
	public void run() {
		int c = 0;
		boolean readFailed = false;
		
		while (mIsClosed != true && !Thread.interrupted()) {
			try {
				// Local copies are taken because close can null these fields from another thread;
				// a null field ends the loop.
				FileInputStream fileStream = mFileStream;
				byte[] dataBuffer = mDataBuffer;
				if (fileStream == null || dataBuffer == null) {
					break;
				}
				c = fileStream.read(dataBuffer);
				if (c != -1){
					notifyStreamData(dataBuffer, c);
				}else{
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				readFailed = true;
				break;				
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(readFailed == false){
			//传输结束
			notifyDataSourceEnd();
		}
	}
}
