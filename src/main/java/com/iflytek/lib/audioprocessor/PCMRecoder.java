/*
 * Records microphone PCM with AudioRecord and hands 40 ms frames to an OnPCMRecorderEventListener.
 * startRecord tries 16000 Hz first, then each rate in SAMPLE_RATE_ARRAY, until an AudioRecord
 * initialises and starts. Frames are read by a worker thread in run, or by position callbacks when
 * useThread returns false. stopRecord clears the recording flag, stops the recorder, waits for the
 * reader thread and releases the recorder. Set the listener and parameters before startRecord,
 * because buffers are sized at start.
 */
package com.iflytek.lib.audioprocessor;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioRecord.OnRecordPositionUpdateListener;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

public class PCMRecoder implements OnRecordPositionUpdateListener,Runnable {
	//使用线程方式读取录音数据的机型
	public static final String[] USE_THREAD_MODELS = {"35Phone-U35M","35Phone-U40M","ZTE-U V760","AMOI_N89","GT-S6102E",};
	
	//最近一次成功启动录音所用的采样率
	public static int RATE = 0;
	public static final int[] SAMPLE_RATE_ARRAY = {44100,22050,16000,11025,8000};		//候选采样率
	public static final int DEFAULT_SAMPLE_RATE = 16000;								//设置默认采样率
	
	public static final int DEFAULT_CHANNEL_COUNT = 1;//定义默认声道数
	public static final int TIMER_INTERVAL 	 = 40; 
	public static final int RECORD_BUFFER_TIMES_FOR_FRAME = 300;//缓存帧数，每帧40ms
	public static final int DEFAULT_AUDIO_RESOLUTION = 16;// 定义默认音频采样精度
	//小米2、HTC802t、vivoX3l、小米4W 机型
	public static final String[] RELEASE_MODELS = {"MI 2","HTC 802t","vivo X3L","MI 4W"};

	private int mChannelCount;// 声道数
	private int mSampleRate; // 采样率
	private int mAudioResolution;// 音频采样精度
	private int mFramePeric;// 一次回调的buffer size
	private int mBufSize = 0;//缓存	
	private byte[] mBuffer;
	private AudioRecord mRecorder;
	private OnPCMRecorderEventListener mRecoderListener; //录音事件回调
	private boolean mIsRecoding = false;
	private Thread mThread;
	private int mEmptybyteSum;
	
	/**
	 * Non-positive arguments are ignored. startRecord overwrites mSampleRate, so only the channel
	 * count and resolution set here reach the recorder.
	 */
	public void setRecodeParam(int channelCount,int sampleRate,int audioResolution){
		if(channelCount>0){
			mChannelCount = channelCount;
		}
		if(sampleRate>0){
			mSampleRate = sampleRate;
		}
		if(audioResolution>0){
			mAudioResolution = audioResolution;
		}
	}
	
	public boolean isRecoding(){
		return mIsRecoding;
	}
	
	public PCMRecoder(){
		mChannelCount = DEFAULT_CHANNEL_COUNT;
		mSampleRate = DEFAULT_SAMPLE_RATE;
		mAudioResolution = DEFAULT_AUDIO_RESOLUTION;
	}
	
	/**
	 * 停止录音 
	 */
	public void stopRecord(){
		
		if(!mIsRecoding){
			return;
		}
		// Cleared before the interrupt so that the reader loop and onPeriodicNotification stop
		// delivering data.
		mIsRecoding = false;
		Thread thread = mThread;
		if(mThread!=null){
			mThread.interrupt();
		}
		mThread=null;
		if(mRecorder != null)
		{
			try {
				mRecorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch(Throwable e){
				e.printStackTrace();
			} finally {	
				// The reader thread is joined before release so that it is not still reading from
				// a released recorder. onRecordEnd runs even when there was no recorder.
				joinThread(thread);
				releaseRecorder();
				mRecorder = null;
			}
		}
		if(mRecoderListener != null){
			mRecoderListener.onRecordEnd(this);
		}
		System.gc();
	}
	private void releaseRecorder() {
		if (mRecorder != null){
			mRecorder.release();
		}
	}
	private void joinThread(Thread thread) {
		// Skips the join when stopRecord runs on the reader thread itself, which would otherwise
		// wait on itself forever. If the wait is interrupted, the interrupt status is restored.
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	/**
	 *  开始录音 自动适配采样率
	 */
	public boolean startRecord(){
	
		try 
		{
			if(mIsRecoding){
				return true;
			}
			mSampleRate = DEFAULT_SAMPLE_RATE;			//先使用默认采样率
			if(mSampleRate != -1 && mSampleRate >= DEFAULT_SAMPLE_RATE){
				if(startRecordWithSampleRate(mSampleRate)){
					return true;
				}
			}
			for(int i=0;i<SAMPLE_RATE_ARRAY.length;i++){
				
				int tempSample  = SAMPLE_RATE_ARRAY[i];
				boolean result = startRecordWithSampleRate(tempSample);
				if(result){
					Log.e("audio_rec","录音采样率："+tempSample);
					Log.e("audio_rec","录音声道数："+this.mChannelCount);
					return true;
				}
			}
			// Reported once, after every rate has failed.
			if(mRecoderListener != null){
				mRecoderListener.onRecordError(this, -1);
			}
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 根据采样率启动录音
	 * @param sampleRate 采样率
	 * @return 开始状态
	 */
	private boolean startRecordWithSampleRate(int sampleRate){
		
		// mIsRecoding is set before the recorder exists so that the first read and the run loop
		// deliver data; each failure path below resets it.
		this.mSampleRate = sampleRate;
		mIsRecoding = true;
		// Example at 16000 Hz, mono, 16-bit: a frame is 640 samples and the recorder buffer is
		// 640*300*16*1/8 = 384000 bytes, raised to getMinBufferSize if that is larger. mBuffer
		// holds one 1280-byte frame. A channel count other than 1 selects stereo, and a resolution
		// other than 16 selects 8-bit.
		mFramePeric = mSampleRate * TIMER_INTERVAL / 1000;
		mBufSize = mFramePeric * RECORD_BUFFER_TIMES_FOR_FRAME * mAudioResolution * mChannelCount / 8;
		int channelConfig = (mChannelCount == 1)?AudioFormat.CHANNEL_CONFIGURATION_MONO:AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int audioFormat = (mAudioResolution == 16)?AudioFormat.ENCODING_PCM_16BIT:AudioFormat.ENCODING_PCM_8BIT;
		int recordBufferSize = AudioRecord.getMinBufferSize(this.mSampleRate, channelConfig, audioFormat);
		
		if (mBufSize < recordBufferSize)
			mBufSize = recordBufferSize;

		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
				this.mSampleRate, channelConfig,
				audioFormat, mBufSize);
		// A newly built recorder must be initialised and in the stopped state. Any other state
		// fails the start at this rate.
		if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED
				|| mRecorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED){
			mIsRecoding = false;
			releaseRecorder();
			mRecorder = null;
			return false;
		}
		// onRecordStart fires before startRecording, so it can be followed by a failure at this
		// rate and a retry at the next one.
		if(mRecoderListener != null){
			mRecoderListener.onRecordStart(this);
		}
		boolean useThread = useThread();
		
		if (!useThread)
		{
			mRecorder.setRecordPositionUpdateListener(this);
			mRecorder.setPositionNotificationPeriod(mFramePeric);
		}

		try {
			mBuffer = new byte[mFramePeric * mAudioResolution * mChannelCount / 8];
			mRecorder.startRecording();
			// Reads the first frame at once on the caller's thread, before any worker thread
			// starts.
			onPeriodicNotification(mRecorder);
			if (useThread) {
				mThread = new Thread(this);
				mThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mIsRecoding = false;
			releaseRecorder();
			mRecorder = null;
			return false;
		}
		RATE = mSampleRate;
		return true;
	}

	/**
	 * 设置录音事件回调对象
	 * @param listener 回调对象
	 */
	public void setOnRecodeEventListener(OnPCMRecorderEventListener listener){
		mRecoderListener = listener;
	}
	
	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}
	
	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		int size = recorder.read(mBuffer, 0, mBuffer.length);
		Log.e("audio_pcm","录音数据长度："+mBuffer.length);
		// Negative read results are AudioRecord error codes and are not passed on.
		if(size >= 0 && mRecoderListener != null && mIsRecoding){
			mRecoderListener.onRecordData(this, mBuffer, size);
		}
	}
	

	@Override
	public void run() {
		
		// Unlike onPeriodicNotification, every read result goes to the listener, including zero or
		// negative sizes. Five non-positive reads in a row report onRecordError(-1) and end the
		// loop while mIsRecoding stays true, so stopRecord is still needed to release the
		// recorder. With no listener the loop sleeps 40 ms per pass, and an interrupt during that
		// sleep ends it.
		mEmptybyteSum = 0;
		while (mIsRecoding&& !Thread.interrupted()) { 
			int size = mRecorder.read(mBuffer, 0, mBuffer.length);
			Log.e("audio_pcm","录音数据长度："+size);
			if(mRecoderListener != null && mIsRecoding){
				mRecoderListener.onRecordData(this, mBuffer, size);
				
				if(size > 0){
					mEmptybyteSum = 0;
					continue;
				}
				mEmptybyteSum++;
				if(mEmptybyteSum < 5){   //异常情况最大5次
					continue;
				}
				
				if(mRecoderListener != null){
					//no data
					mRecoderListener.onRecordError(this, -1);
				}
				
			}else {
				try 
				{
					Thread.sleep(TIMER_INTERVAL);
					continue;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		Log.e("audio_pcm","录音结束");
	}
	
	private boolean useThread(){
		boolean ret = true; //兼容性问题，始终使用线程读取
		final int length = USE_THREAD_MODELS.length;
		String model = Build.MODEL;
		for(int i = 0;i < length;i++){
			if(USE_THREAD_MODELS[i].equalsIgnoreCase(model)){
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 读取声道数
	 * @return 声道数
	 */
	public int getChannelCount() {
		return mChannelCount;
	}
	
	public int getSampleRate(){
		return mSampleRate;
	}
	
	/**
	 * 录音回调事件
	 */
	public static interface OnPCMRecorderEventListener{
		
		/**
		 * 录音开始
		 */
		void onRecordStart(PCMRecoder recoder);
		
		/**
		 * 录音结束
		 */
		void onRecordEnd(PCMRecoder recoder);
		
		/**
		 * 录音数据产生
		 * @param data
		 */
		void onRecordData(PCMRecoder recoder,byte[] data,int size);
		
		/**
		 * 录音出错停止
		 */
		void onRecordError(PCMRecoder recoder,int error);
	}
}
