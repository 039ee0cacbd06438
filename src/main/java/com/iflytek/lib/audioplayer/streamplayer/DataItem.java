/*
 * Holds one chunk of audio bytes as its own copy of the caller's buffer. Its valid length can
 * shrink as bytes are consumed from the front, and it carries a progress value the caller stores
 * alongside.
 */
package com.iflytek.lib.audioplayer.streamplayer;

public class DataItem {
	private byte[] mData;
	private int mLength;
	private long mProgress;

	public DataItem(byte[] pBuffer){
		mData = null;
		fillData(pBuffer, 0, pBuffer.length);
	}
	
	public DataItem(byte[] pBuffer, int length){
		mData = null;
		if(length > pBuffer.length){
			length = pBuffer.length;
		}
		fillData(pBuffer, 0, length);
	}
	
	/**
	 * Clamps a length that runs past the buffer end. For example, a 10-byte buffer with offset 4
	 * and length 10 copies the 6 bytes from offset 4.
	 */
	public DataItem(byte[] pBuffer, int offset, int length){
		mData = null;
		if((offset + length) > pBuffer.length){
			length = pBuffer.length - offset;
		}
		fillData(pBuffer, offset, length);
	}
	
	public byte[] getData(){
		return mData;
	}
	
	public int getLength(){
		return mLength;
	}
	
	public int getCapacity(){
		return (mData == null) ? 0 : mData.length;
	}
	
	public void fillData(byte[] pBuffer, int offset, int length){
		try {
			if(pBuffer == null){
				throw new StreamBufferException("buffer cannot be null");
			}
			
			mData = new byte[length];
			System.arraycopy(pBuffer, offset, mData, 0, length);
			mLength = length;
			
		} catch (OutOfMemoryError e) {
			
		}
	}
	
	public boolean copyData(byte[] pBuffer, int length){
		boolean ret = false;
		// Copies only when pBuffer is exactly length bytes long and length fits the existing array.
		// The array is never grown.
		if(mData == null || mData.length < length || pBuffer.length != length){
			ret = false;
		}else{
			ret = true;
			System.arraycopy(pBuffer, 0, mData, 0, length);
			mLength = length;
		}
		return ret;
	}
	
	public void setProgress(long progress){
		mProgress = progress;
	}
	
	public long getProgress(){
		return mProgress;
	}

	/**
	 * Shifts the bytes after offset to the start and shortens mLength. The array keeps its size,
	 * so getCapacity does not change. An offset at or past mLength leaves the item unchanged.
	 */
	public void skip(int offset) {
		if(offset >= mLength)
			return;
		if(offset >= mData.length)
			return;
		int length = mLength - offset;
		System.arraycopy(mData, offset, mData, 0, length);
		mLength = length;
	}
}
