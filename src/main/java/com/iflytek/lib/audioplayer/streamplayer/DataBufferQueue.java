/*
 * Keeps a first-in, first-out list of DataItem byte chunks for the stream player. Producers append
 * items with addDataItem. Consumers read the head with getDataItem or getAndRemoveDataItem, or
 * drop bytes with skip. getDataLength and getAllData total or join the buffered bytes. Most list
 * changes lock on the queue object itself, and the optional limit from setMaxSize counts items,
 * not bytes.
 */
package com.iflytek.lib.audioplayer.streamplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DataBufferQueue {
	// 缓冲列表
	private ArrayList<DataItem> mDataList;
	// 最大可使用的Size
	private int mMaxDataSize;
	
	public DataBufferQueue(){
		mDataList = new ArrayList<DataItem>(10);
		// -1 means no limit, because isFull is false for any negative limit.
		mMaxDataSize = -1;
	}
	
	public boolean addDataItem(DataItem dataItem){
		if(isFull() == false){
			synchronized (this) {
				return mDataList.add(dataItem);
			}
		}
		return false;
	}
	
	/**
	 * Drops len bytes from the front across item boundaries: each item no longer than the
	 * remaining count is removed, and the first longer item is trimmed in place. Example: with
	 * items of 100 and 50 bytes, skip(120) removes the first item (20 left) and trims the second
	 * to 30 bytes.
	 */
	public void skip(int len){
		synchronized (this) {
			while(!mDataList.isEmpty() && len > 0){
				DataItem item = mDataList.get(0);
				int itemLen = item.getLength();
				if(itemLen > len){
					item.skip(len);
					break;
				}else{
					mDataList.remove(0);
					len -= itemLen;
				}
			}
		}
	}
	
	public int getDataLength(){
		int len = 0;
		synchronized (this) {
			int dataItemSize = mDataList.size();
			try {
				for (int i = 0; i < dataItemSize; i++) {
					DataItem temp ;
					temp = mDataList.get(i);
					if(temp != null)
						len += temp.getLength();
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return len;
	}
	
	public DataItem getDataItem(){
		if(mDataList.size() > 0)
			return mDataList.get(0);
		return null;
	}
	
	public synchronized DataItem getAndRemoveDataItem(){
		try {
			if(mDataList.size() > 0)
				return mDataList.remove(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void clear(){
		synchronized (this) {
			mDataList.clear();
		}
		System.gc();
	}
	
	public int size(){
		return mDataList.size();
	}
	
	public boolean isEmpty(){
		return mDataList.isEmpty();
	}

	public boolean isFull(){
		int currentSize = size();
		return mMaxDataSize >= 0 && currentSize >= mMaxDataSize;
	}
	
	public void setMaxSize(int maxSize){
		mMaxDataSize = maxSize;
	}
	
	public byte[] getAllData() throws IOException{
		synchronized (this) {
			byte[] buffer = null;
			int dataItemSize = mDataList.size();
			if(dataItemSize <= 0)
				return buffer;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (int i = 0; i < dataItemSize; i++) {
				DataItem temp = mDataList.get(i);
				if(temp != null){
					bos.write(temp.getData(), 0, temp.getLength());
				}
			}
			buffer = bos.toByteArray();
			bos.close();
			return buffer;
		}
	}
}
