/*
 * Plays audio while it is still arriving: a data source pushes raw bytes into onStreamData, which
 * picks a parser and decoder (from the format given to setDataSource or from the first bytes) and
 * queues the bytes in mRawQueue. A DecoderThread turns raw blocks into PCM items in the bounded
 * mPcmQueue, either by feeding blocks to the decoder itself (push mode) or by letting the decoder
 * read and write through DataBufferInputStream and DataBufferOutputStream (pull mode). A
 * PlayAudioThread writes those items to an AudioTrack, which is created once audio parameters are
 * known. Public control calls queue their do* counterparts on one static single-thread executor
 * shared by every player, and state changes are posted to the caller's Handler. The expected order
 * is setDataSource, prepare, play, then pause/resume or stop, and finally release.
 */
package com.iflytek.lib.audioplayer.streamplayer;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.codec.AudioFormatFactory;
import com.iflytek.codec.AudioParam;
import com.iflytek.codec.BaseAudioDecoder;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.audioprocessor.parser.BaseAudioParser;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 可以边下载边播放的播放器实现
 */
public class StreamAudioPlayer implements BaseDataSource.OnDataSourceEventListener,
		BaseDataSource.OnStreamDataListener,
		IPlayComplete,
		OnAudioFormatListener {
	public static final String TAG = "StreamAudioPlayer";
	public static final int TIME_INTERVAL = 500;// 500ms
	/**
	 * 解析音频参数所需的最少数据长度
	 */
	public static final int PARSE_FORMAT_DETAIL_MIN_LENGTH = 8192;
	/**
	 * 每次等待的时间
	 */
	public static final int SLEEP_TIME = 100;
	/**
	 * 播放状态变化的消息id
	 */
	public static final int STATE_MSG_ID = 0x10;
	public static final boolean SKIP_FILE_HEADER = true;
	/**
	 * When true, allocateRaw and recycleRaw reuse raw DataItems through mFreeRawBlocks instead of
	 * allocating a new item for every incoming chunk.
	 */
	private static final boolean REUSE_RAW_BLOCKS = true;
	/**
	 * When true, each public control method only queues its do* counterpart on mExecutor and
	 * records the requested state, so it returns before any thread join or source open runs.
	 */
	public static final boolean USE_ASYNC = true;
	/**
	 * Cap on mPcmQueue set in newBufferQueues; when addDataItem refuses an item, the decoder
	 * retries every SLEEP_TIME ms until the play thread makes room.
	 */
	public static final int MAX_PCM_BLOCK_COUNT = 8;
	/**
	 * Base for mMaxRawBlockCount; the constructor multiplies it by 40, so addRawDataItem starts
	 * waiting only above 10240 queued blocks.
	 */
	public static final int MAX_RAW_BLOCK_COUNT = 256;

	public static final int MAX_DATA_LENGTH = 200 * 1024;

	/**
	 * 播放音频线程
	 */
	private PlayAudioThread mPlayAudioThread;
	/**
	 * 解码线程
	 */
	private DecoderThread mDecoderThread;
	/**
	 * Created by initStreamSource through ProtocolFactory with this player as its listener;
	 * closeStreamSource sets it back to null, so a later doPrepare must open it again.
	 */
	private BaseDataSource mDataSource;
	/**
	 * Created in setAudioParam once the sample rate, channel and encoding are known; the play
	 * thread writes to it, and only doRelease releases it.
	 */
	private AudioTrack mAudioTrack;
	/**
	 * 解码后的pcm数据队列，供播放线程读取
	 */
	private DataBufferQueue mPcmQueue;
	/**
	 * 按解码器单次输入大小切分数据用的临时缓冲
	 */
	private byte[] mRawTempBuf;
	/**
	 * 播放的音频文件的资源对应位置
	 */
	private String mAudioPath;
	/**
	 * Stays null until it is parsed from the buffered header (parseAudioParams) or read from the
	 * decoder (initAudioParamFromDecoder); once set, it enables header skipping, raw-queue
	 * throttling and AudioTrack creation.
	 */
	private AudioParam mAudioParam;
	/**
	 * 0 means not yet chosen: initBuffer then takes the decoder's recommended size, and
	 * initStreamSource opens the source with 4096.
	 */
	private int mRawDataInputBufferLen = 0;// 解码器输入缓冲区的大小
	private int mDuration = 0;
	/**
	 * Progress of the PCM item most recently taken by the play thread.
	 */
	private long mPCMOutputProgress = 0;
	/**
	 * Lags one item behind mPCMOutputProgress: it holds the decoder progress recorded when the
	 * previous item was produced, which is where the item now being written starts.
	 */
	private long mPlayCurProgress = 0;
	/**
	 * 播放监听器
	 */
	private IPlayAudioItemListener mPlayAudioItemListener;
	/**
	 * Set by doPrepare after the source opens; doPlay, doPause, doResume and doStop do nothing
	 * until it is true.
	 */
	private boolean mReady = false;
	/**
	 * Records a stop requested before preparation finished; doPrepare performs that stop as soon
	 * as it becomes ready, and play/resume cancel it.
	 */
	private boolean mNeedStopAfterReady = false;
	/**
	 * 文件流读取完毕
	 */
	private boolean mIsStreamOver = false;
	/**
	 * pcm生成完毕
	 */
	private boolean mIsDecodeComplete = false;
	/**
	 * 播放线程是否退出的标志
	 */
	private boolean mPlayThreadExitFlag = false;
	/**
	 * 解码线程是否退出的标志
	 */
	private boolean mDecodeThreadExitFlag = false;
	private BaseAudioDecoder mDecoder = null;
	/**
	 * 音频解析类
	 */
	private BaseAudioParser mAudioParser = null;
	/**
	 * {@link AudioFormatFactory} 定义的格式 默认为0未知类型
	 */
	private int mAudioFormat = 0;
	/**
	 * Decoder output buffer reused for every push-mode decode; allocatePcm copies out of it, so
	 * the next decode can overwrite it.
	 */
	private byte[] mPCMData = null;
	/**
	 * 准备完成监听
	 */
	private OnPreparedListener mOnPreparedListener;
	private OnBufferingUpdateListener mOnBufferListener;
	private OnCompletionListener mOnCompleteListener;
	private OnErrorListener mOnErrorListener;
	/**
	 * 开始播放监听
	 */
	private OnStartedListener mOnStartedListener;
	/**
	 * 暂停播放监听
	 */
	private OnPausedListener mOnPausedListener;
	/**
	 * 停止播放监听
	 */
	private OnStoppedListener mOnStoppedListener;
	/**
	 * 使用分段下载
	 */
	private boolean mUseFragmentDownload = true;
	/**
	 * 文件或网络数据的总长度
	 */
	private long mDataLength;
	/**
	 * 用于通知上层的Handler
	 */
	private Handler mHandler;
	/**
	 * True while the play thread is writing data; set false on each empty read. isPlaying also
	 * checks the target state.
	 */
	private boolean mIsPlaying = false;

	private OnStreamDataEndListener mOnStreamDataEndListener;
	private boolean mIsFirstRead = true;
	/**
	 * Once true, DataBufferInputStream.read no longer skips the file header; onDataSourceEnd also
	 * sets it.
	 */
	private boolean mHasSkippedHeader = false;
	/**
	 * createAudioTrack applies these stored volumes only when both are non-negative.
	 */
	private float mVolumeLeft = 5;
	private float mVolumeRight = 5;

	private int mMaxRawBlockCount = MAX_RAW_BLOCK_COUNT;
	/**
	 * 1 MiB (1048576 bytes): if header parsing still fails once the raw queue holds more than
	 * this, onStreamData gives up and reports an error.
	 */
	private int mMaxTryParseLen = 1 * 1024 * 1024;

	/**
	 * Marks both the stream and decoding as finished and empties the raw queue. This makes the
	 * play thread's end test true, so after four more empty reads it leaves through the normal
	 * completion path.
	 */
	private void onPlayTimeOut() {
		Logger.log().e(TAG, "onPlayTimeOut: ");
		mIsStreamOver = true;
		mIsDecodeComplete = true;
		if (mRawQueue != null) {
			mRawQueue.clear();
		}
	}

	/**
	 * Armed by the play thread once it starts waiting for data; the thread removes the message as
	 * soon as another PCM item arrives.
	 */
	private void startPlayTimer() {
		// 10秒内没有新数据则按超时处理
		mTimeOutHandler.sendEmptyMessageDelayed(MSG_ID_PLAY_TIME_OUT, 10000L);
	}

	/**
	 * Format 0 means the format is detected later from the first bytes received.
	 */
	public void setDataSource(String audioPath) {
		setDataSource(audioPath, 0);
	}

	public void setDataSource(String audioPath, int format) {
		if (USE_ASYNC) {
			mExecutor.execute(new SetDataSourceRunnable(audioPath, format));
		} else {
			doSetDataSource(audioPath, format);
		}
	}

	/**
	 * For a known format, this takes the parser and decoder from AudioFormatFactory and sizes the
	 * buffers at once. For 0 or 4, it leaves the decoder for onStreamData's first-data branch to
	 * create. Resetting mRawDataInputBufferLen makes initBuffer take the new decoder's recommended
	 * size.
	 */
	public void doSetDataSource(String audioPath, int format) {
		try {
			mAudioPath = audioPath;
			mAudioFormat = format;
			mRawDataInputBufferLen = 0;

			if (mAudioFormat == 0 || mAudioFormat == 4) {
				// 未知格式和nero-aac在收到数据后再根据文件头创建解码器
			} else {
				AudioFormatFactory.AudioFormatItem formatItem = AudioFormatFactory.getInstance().findFormatInfo(mAudioFormat);
				if (formatItem != null) {
					mAudioParser = formatItem.getParser();
					mDecoder = formatItem.generate();
					initBuffer();// 初始化buffer ， raw缓冲区等
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the flag makes the next doPrepare open the source again instead of returning early.
	 */
	public void resetReady() {
		mReady = false;
	}

	/**
	 * 设置是否分段下载
	 *
	 * @param useFragmentDownload 是否分段下载
	 */
	public void setUseFragmentDownload(boolean useFragmentDownload) {
		this.mUseFragmentDownload = useFragmentDownload;
	}

	/**
	 * The stream receives the raw bytes from onStreamData before decoding. A previously set saver
	 * is closed first; doStop, doRelease and onDataSourceEnd also close it.
	 */
	public void setAudioSaver(OutputStream saver) {
		if (this.mOutputStream != null) {
			closeSaver();
		}
		this.mOutputStream = saver;
	}

	/**
	 * Stays 0 until setAudioParam or DataBufferOutputStream supplies a duration.
	 */
	public int getDuration() {
		return mDuration;
	}

	public int getCurTime() {
		return (int) mPlayCurProgress;

	}

	/**
	 * 设置播放监听器
	 *
	 * @param playAudioItemListener 播放监听
	 */
	public void setPlayAudioItemListener(
			IPlayAudioItemListener playAudioItemListener) {
		mPlayAudioItemListener = playAudioItemListener;
	}

	/**
	 * 准备
	 */
	public boolean prepare() {
		if (USE_ASYNC) {
			mExecutor.execute(new PrepareRunnable());
			// Set right after queueing so that getPlayState reports PREPARE before the runnable
			// has run.
			mTargetPlayState = PlayState.PREPARE;
		} else {
			doPrepare();
		}
		return true;
	}

	/**
	 * Returns false without the path or the queues. It resets progress even when already ready,
	 * and then returns true early. Otherwise it opens the source (which starts the 20 s prepare
	 * timer) and marks the player ready; data then arrives through onStreamData.
	 */
	public boolean doPrepare() {
		try {
			if (mAudioPath == null || mRawQueue == null || mPcmQueue == null)
				return false;

			mPlayCurProgress = 0;
			if (mReady)
				return true;

			if (initStreamSource() != 0) {
				return false;
			}

			mReady = true;

			if (mNeedStopAfterReady) {
				mNeedStopAfterReady = false;
				stop();
				return false;
			}

			// When the parser reads audio parameters from decoder output, the parameters can only
			// appear once decoding runs, so the decode thread starts here rather than in doPlay.
			setPlayState(PlayState.PREPARE);

			// 如果是边解析边启动线程
			if (mAudioParser != null && mAudioParser.isParseAudioDataFromDecoder()) {
				startDecodeThread("doPrepare");
			}

			if (mOnOpeningListener != null) {
				mOnOpeningListener.onOpening(this);// 开始prepare()
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * 释放
	 */
	public boolean release() {
		if (USE_ASYNC) {
			mExecutor.execute(new ReleaseRunnable());
			mTargetPlayState = PlayState.READY;
		} else {
			doRelease();
		}
		return true;
	}

	/**
	 * 释放操作
	 */
	public boolean doRelease() {
		// When ready, doStop joins the play and decode threads first, so the AudioTrack is
		// released and the decoder is freed with no thread still using them.
		try {
			doStop(false);
			releaseAudioTrack();
			closeStreamSource();
			mAudioParam = null;
			mReady = false;
			setPlayState(PlayState.UNINIT);

			if (mDecoder != null) {
				mDecoder.release();
				mDecoder = null;
			}
			closeSaver();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 播放
	 */
	public boolean play() {
		// Clears any pending stop and re-arms first-data format detection, which only runs while
		// mDecoder is null.
		mNeedStopAfterReady = false;
		mFirstInData = true;

		if (USE_ASYNC) {
			mExecutor.execute(new PlayRunnable());
			mTargetPlayState = PlayState.PLAYING;
		} else {
			doPlay();
		}
		return true;
	}

	private boolean doPlay() {
		try {
			if (!mReady)
				return false;

			Logger.log().e(TAG, "开始播放");
			// PREPARE resets both progress counters and falls through into the PAUSED branch to
			// start the threads; any other state only fires the started listener.
			switch (mPlayState) {
				case PREPARE:
					mPCMOutputProgress = 0;
					mPlayCurProgress = 0;
				case PAUSED:// 暂停重启
					setPlayState(PlayState.PLAYING);
					startThread("doPlay");
					break;
				default:
					break;
			}

			if (mOnStartedListener != null) {
				mOnStartedListener.onStarted(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public boolean pause() {
		if (!mReady) {
			return false;
		}

		// Checking the target state as well lets a pause issued right after play take effect
		// before PlayRunnable has run.
		if (mTargetPlayState == PlayState.PLAYING || mPlayState == PlayState.PLAYING) {
			if (USE_ASYNC) {
				mExecutor.execute(new PauseRunnable());
				mTargetPlayState = PlayState.PAUSED;
			} else {
				doPause();
			}
		}

		return true;
	}

	/**
	 * Uses stopThread(false), which stops only the play thread. The decode thread and both queues
	 * survive, so decoding continues until the PCM queue fills, and resume plays on from the next
	 * queued item.
	 */
	public boolean doPause() {
		try {
			if (!mReady) {
				return false;
			}

			if (mPlayState == PlayState.PLAYING) {
				setPlayState(PlayState.PAUSED);
				stopThread(false);

				if (mOnPausedListener != null) {
					mOnPausedListener.onPaused(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public boolean resume() {
		mNeedStopAfterReady = false;
		if (USE_ASYNC) {
			mExecutor.execute(new ResumeRunnable());
		} else {
			doResume();
		}
		return true;
	}

	/**
	 * Restarts only the play thread and relies on whatever the decode thread already left in the
	 * queues; in any state other than PAUSED it returns false.
	 */
	private boolean doResume() {
		try {
			if (!mReady)
				return false;

			Log.e(TAG, "重新开始播放 = " + mPlayState);
			if (mPlayState == PlayState.PAUSED) {
				setPlayState(PlayState.PLAYING);
				Log.e(TAG, "重新启动播放线程");
				startPlayThread();

				if (mOnStartedListener != null) {
					mOnStartedListener.onStarted(this);
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public boolean stop() {
		// Before the player is ready, the stop is only recorded and applied when doPrepare
		// completes.
		if (!mReady) {
			mNeedStopAfterReady = true;
			return false;
		}
		mTargetPlayState = PlayState.READY;
		if (USE_ASYNC) {
			mExecutor.execute(new StopRunnable());
		} else {
			doStop(true);
		}
		return true;
	}

	/**
	 * Joins both threads and clears the queues and block pools before closing the source and
	 * saver, and then drops the working buffers.
	 */
	public boolean doStop(boolean releaseFlag) {
		try {
			if (!mReady) {
				mNeedStopAfterReady = true;
				return false;
			}
			setPlayState(PlayState.READY);

			stopThread(true);

			closeStreamSource();
			closeSaver();
			if (mOnStoppedListener != null)
				mOnStoppedListener.onStopped(this);
			mPCMData = null;
			mRawTempBuf = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 播放引擎释放音频播放资源
	 */
	private void releaseAudioTrack() {
		if (mAudioTrack == null) {
			return;
		}
		mAudioTrack.stop();
		mAudioTrack.release();
		mAudioTrack = null;
	}

	/**
	 * 设置播放音量
	 *
	 * @param leftVolume  左声道
	 * @param rightVolume 右声道
	 */
	public void setVolume(float leftVolume, float rightVolume) {
		// Stored so that an AudioTrack created later starts at the same volume.
		mVolumeLeft = leftVolume;
		mVolumeRight = rightVolume;
		if (mAudioTrack != null)
			mAudioTrack.setStereoVolume(leftVolume, rightVolume);
	}

	public float getVolumeLeft() {
		return mVolumeLeft;
	}

	public float getVolumeRight() {
		return mVolumeRight;
	}

	/**
	 * 播放引擎的播放状态
	 */
	public PlayState getPlayState() {
		// Returns the last requested state, which leads the executor; getRealState returns the
		// state set by the do* methods and by the play thread.
		return mTargetPlayState;
	}

	public PlayState getRealState() {
		return mPlayState;
	}
	
	private PlayState mTargetPlayState = PlayState.UNINIT; 

	/**
	 * 是否在播放中
	 *
	 * @return true 播放是，false 非播放状态
	 */
	public boolean isPlaying() {
		// True only while data is being written and the last request was play or prepare.
		return mIsPlaying && (mTargetPlayState == PlayState.PLAYING || mTargetPlayState == PlayState.PREPARE);
	}


	/**
	 * 静态类，通过弱引用持有播放器，避免内存泄漏
	 */
	private static class TimeOutHandler extends Handler{

		/**
		 * Held weakly so that pending timeout messages do not keep a dropped player reachable.
		 */
		private WeakReference<StreamAudioPlayer> weakReference;

		public TimeOutHandler(StreamAudioPlayer streamAudioPlayer) {
			// Uses the constructing thread's looper, or the main looper when that thread has none,
			// so both timeouts run on that looper's thread.
			super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());

			weakReference = new WeakReference<StreamAudioPlayer>(streamAudioPlayer);
		}

		@Override
		public void handleMessage(Message msg) {

			// A player that has already been collected simply ignores its timeout.
			if (weakReference == null || weakReference.get() == null) {
				return;
			}

			switch (msg.what) {
				case MSG_ID_PLAY_TIME_OUT:
					weakReference.get().onPlayTimeOut();
					break;
				case MSG_ID_PREPARE_TIME_OUT:
					weakReference.get().onPrepareTimeOut();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 声音播放线程
	 */
	class PlayAudioThread extends Thread {

		@Override
		public void run() {
			// Loops pulling PCM items and writing them to the track until stopPlayThread sets the
			// exit flag or the data is exhausted, then stops the track and schedules completion.
			boolean quitPlay = false; //是否停止播放
			int loopTime = 0;
			boolean hasSendTimer = false;// 是否已经发送过timer，收到数据后要取消，否则会被误判为超时
			try {
				try {
					// An IllegalStateException is swallowed only when mPlayAudioThread is already
					// null, meaning a stop raced this start; otherwise it reaches the outer catch
					// and is reported as error 9.
					mAudioTrack.play();
				} catch (IllegalStateException e) {
					// 播放线程已被停止时直接退出
					synchronized (this) {
						if (mPlayAudioThread == null) {
							return;
						}
					}
					throw e;
				}
				// End of data is accepted only after more than three consecutive empty reads, so a
				// single gap while the last block is being decoded is not taken for the end.
				int continuousReadNullTimes = 0;// 连续读取到空数据的次数
				final int MAX_CONTINESOUS_NULL_TIMES = 3;
				while (!mPlayThreadExitFlag && !quitPlay) {
					loopTime++;
					try {
						// A null item, or an item with null data, counts as an empty read.
						DataItem item = mPcmQueue.getAndRemoveDataItem();
						if (item != null) {
							byte[] data = item.getData();
							if (data != null) {
								mIsPlaying = true;
								mPlayState = PlayState.PLAYING;
								// Worked order: taking items with progress 100 then 200 leaves
								// mPlayCurProgress at 100 and mPCMOutputProgress at 200 while the
								// second item plays.
								mPlayCurProgress = mPCMOutputProgress;
								mPCMOutputProgress = item.getProgress();

								if (mPlayAudioItemListener != null) {
									mPlayAudioItemListener
											.onBeginPlayAudioItem(item);
								}
								// In MODE_STREAM this write blocks until the track accepts the
								// data, so the loop runs at playback speed.
								mAudioTrack.write(data, 0, item.getLength());

								if (mPlayAudioItemListener != null) {
									mPlayAudioItemListener
											.onEndPlayAudioItem(item);
								}
								recyclePcm(item);
								//收到数据，把之前发出的Timer取消
								if (hasSendTimer) {
									// Data has arrived again, so the pending 10 s play timeout
									// must not fire and end playback.
									mTimeOutHandler.removeMessages(MSG_ID_PLAY_TIME_OUT);
									hasSendTimer = false;
								}


								continue;
							}
						}
						mIsPlaying = false;
						// All three conditions must hold: the download is over, no raw bytes are
						// left, and the decoder has finished.
						if (mIsStreamOver && mRawQueue.isEmpty() && mIsDecodeComplete) {
							continuousReadNullTimes++;// 连续多次都空，才认为播放完成
							if (continuousReadNullTimes > MAX_CONTINESOUS_NULL_TIMES) {
								Logger.log().d(TAG, "PlayAudioThread exit...");
								if (mPlayAudioItemListener != null) {
									mPlayAudioItemListener.onPlayAudioItemOver();
								}
								quitPlay = true;// 正常退出播放
							}
							continue;
						}

						// loopTime counts every pass, including ones that played data. Before 100
						// passes, empty reads spin without sleeping; after that, each empty read
						// sleeps SLEEP_TIME and the first one arms the play timeout.
						if (loopTime > 100) {//开始缓冲了
							if (!hasSendTimer) {
								startPlayTimer();
								hasSendTimer = true;
							}
							sleep(SLEEP_TIME);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Stops the threads and returns the state to PREPARE (unless PAUSED)
						// before leaving the loop.
						onPlayComplete();
						break;
					}
				}

				if (mAudioTrack != null) {
					mAudioTrack.stop();
				}
				
				// The exit flag is false only when the loop ended on its own. Completion is posted
				// to mHandler because stopThread joins the play thread, which has to happen from
				// another thread.
				if (!mPlayThreadExitFlag) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							onPlayThreadRunComplete();
						}
					});
				}
				Logger.log().d(TAG, "PlayAudioThread complete...");
			} catch (IllegalStateException e) {
				e.printStackTrace();
				String errorMsg = "exception cause:" + e.getCause() + " detail msg:" + e.getMessage();
				// Both failure paths report error code 9 with status -1 to the error listener.
				notifyError(9, -1,
						"PlayAudioThread IllegalStateException", 0, errorMsg);
			} catch (Exception e) {
				e.printStackTrace();
				String errorMsg = "exception cause:" + e.getCause() + " detail msg:" + e.getMessage();
				notifyError(9, -1,
						"PlayAudioThread Exception", 0, errorMsg);

			}

		}
	}

	/**
	 * Runs on mHandler's thread once playback has drained: it resets both states to READY, stops
	 * and clears everything, and then notifies completion.
	 */
	private void onPlayThreadRunComplete() {
		mPlayState = PlayState.READY;
		mTargetPlayState = PlayState.READY;
		stopThread(true);
		mPCMData = null;
		mRawTempBuf = null;
		System.gc();
		if (mOnCompleteListener != null)
			mOnCompleteListener.onCompletion(this);
	}

	/**
	 * Allocates twice the platform minimum buffer in streaming mode, passing AudioParam's channel
	 * and format values straight through as the channel configuration and encoding.
	 */
	private void createAudioTrack() throws Exception {
		int frequenceInHz = mAudioParam.getSampleRate();
		int channel = mAudioParam.getChannel();
		int bits = mAudioParam.getFormat();
		int minBufferSize = AudioTrack.getMinBufferSize(
				frequenceInHz,
				channel,
				bits);
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequenceInHz,
				channel, bits, minBufferSize * 2, AudioTrack.MODE_STREAM);
		if (mVolumeLeft >= 0.0f && mVolumeRight >= 0.0f) {
			mAudioTrack.setStereoVolume(mVolumeLeft, mVolumeRight);
		}

	}

	private PlayState mPlayState = PlayState.UNINIT;

	/**
	 * Synchronized so that concurrent callers post their states in the order the field changes;
	 * each change reaches the caller Handler as STATE_MSG_ID with the state in obj.
	 */
	private synchronized void setPlayState(PlayState playState) {
		mPlayState = playState;
		if (mHandler != null) {
			mHandler.obtainMessage(STATE_MSG_ID, 0, 0, mPlayState)
					.sendToTarget();
		}
	}

	/**
	 * Called after every successful decode, but only the first non-null result is applied, because
	 * setAudioParam creates the AudioTrack and fires onPrepared.
	 */
	private void initAudioParamFromDecoder() {
		if (mAudioParser == null) {
			return;
		}

		// 只有从解码器获取音频参数的格式才处理
		if (mAudioParser != null && !mAudioParser.isParseAudioDataFromDecoder()) {
			return;
		}

		if (mAudioParam == null) {
			AudioParam retAudioParam = mDecoder.getAudioParamFromDecoder();
			if (retAudioParam != null) {
				setAudioParam(retAudioParam);
			}
		}
	}

	/**
	 * Also called by the play thread after an exception; a paused player keeps PAUSED, and any
	 * other state drops back to PREPARE.
	 */
	@Override
	public void onPlayComplete() {
		stopThread(true);
		if (mPlayState != PlayState.PAUSED) {
			setPlayState(PlayState.PREPARE);
			mTargetPlayState = PlayState.PREPARE;
		}
		Logger.log().d(TAG, "PlayAudio onPlayComplete ...");
	}

	/**
	 * Throttling applies only once the audio parameters are known; before that every chunk is
	 * queued so that header parsing can see the whole prefix. If blocks are 4096 bytes, the limit
	 * of 10240 blocks is about 40 MiB.
	 */
	public void addRawDataItem(byte[] buffer, int length) {

		if (mAudioParam != null) {

			int size = mRawQueue.size();

			while (!mPlayThreadExitFlag && !Thread.interrupted()
					&& size > mMaxRawBlockCount) {
				Logger.log().e(
						TAG,
						"超标，正在等待：addRawDataItem::size="
								+ size);
				// A false return means the thread was interrupted, so it stops waiting and decides
				// below whether to queue the chunk.
				boolean haveSleep = sleep(SLEEP_TIME);

				if (!haveSleep)
					break;

				size = mRawQueue.size();
			}

			// The chunk is dropped when the play thread has been told to exit.
			if (!mPlayThreadExitFlag) {
				mRawQueue.addDataItem(allocateRaw(buffer, length));
			}
		} else {
			mRawQueue.addDataItem(allocateRaw(buffer, length));
		}
	}

	@Override
	public void onAudioFormat(String format) {
		contentFormat = format;
	}

	/**
	 * The PCM buffer is sized by the decoder from the chosen input size, and mRawTempBuf holds one
	 * input-sized slice for splitting large raw blocks.
	 */
	private void initBuffer() {
		if (mRawDataInputBufferLen == 0) {
			mRawDataInputBufferLen = mDecoder.getRecommandedInputBufferSize();
		}

		mPCMData = new byte[mDecoder
				.getRecommandedOutputBufferSize(mRawDataInputBufferLen)];
		mRawTempBuf = new byte[mRawDataInputBufferLen];

	}

	/**
	 * 打印识别出的格式和数据的前8个字节
	 */
	private void printFormat(String format, byte[] buffer) {
		// Logs the chosen label and up to the first 8 bytes as signed decimals.
		Log.d("format", format);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 8 && i < buffer.length; i++) {
			builder.append(" ");
			builder.append(buffer[i]);
		}
		Log.d("format", builder.toString());
	}

	private boolean mFirstInData = true;

	/**
	 * Entry point for every downloaded chunk. It cancels the prepare timeout, copies the bytes to
	 * the saver, creates the decoder from the first chunk if needed, and queues the bytes. It then
	 * tries to parse the header and reports buffering progress.
	 */
	@Override
	public void onStreamData(byte[] buffer, int length) {
        if (mHasSendPrepareMsg) {
            // 取消拉流超时
            mTimeOutHandler.removeMessages(MSG_ID_PREPARE_TIME_OUT);
            mHasSendPrepareMsg = false;
        }


        saveAudioStream(buffer, length);
		// Keeps the length within the array before the chunk is queued.
		if (length > buffer.length) {
			length = buffer.length;
		}

		// Runs once per play() and only when no decoder came from doSetDataSource. A first chunk
		// of 8 bytes or fewer creates no decoder, which is reported as error 10 below.
		if (mFirstInData && mDecoder == null) {
			mFirstInData = false;
			try {
				if (buffer.length > 8) {
					// The three checks compare the leading bytes against fixed patterns. The third
					// takes (byte)(buffer[1] >> 4) == (byte)0xff, which after sign extension holds
					// only when the top four bits of buffer[1] are all set, for example 0xF1 but
					// not 0xE1.
					if (buffer[0] == 'I' && buffer[1] == 'D' && buffer[2] == '3') {
						mAudioFormat = 1;
						printFormat("mp3",buffer);
					} else if (buffer[0] == 0 &&
							buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 0x20 &&
							buffer[4] == 0x66 && buffer[5] == 0x74 && buffer[6] == 0x79 && buffer[7] == 0x70) {
						printFormat("nero-aac",buffer);
						mAudioFormat = 4;
					} else if (buffer[0] == (byte) 0xff && (byte) (buffer[1] >> 4) == (byte) 0xff && (byte) (buffer[1] & 0x6) == 0) {
						mAudioFormat = 3;
						printFormat("adts",buffer);
					} else {
						// With no matching content format, format 0 falls back to 1, while a
						// nonzero format from setDataSource is kept.
						AudioFormatFactory.AudioFormatItem formatItem = AudioFormatFactory.getInstance().getFormatInfo(contentFormat);
						if (formatItem == null) {
							if (mAudioFormat == 0) {
								mAudioFormat = 1;
							}
						} else {
							mAudioFormat = formatItem.getFormat();
						}
						printFormat("unknown: "+mAudioFormat,buffer);
					}

					// Reset so that initBuffer sizes the buffers for the newly chosen decoder.
					mRawDataInputBufferLen = 0;
					AudioFormatFactory.AudioFormatItem formatItem = AudioFormatFactory.getInstance().findFormatInfo(mAudioFormat);
					if (formatItem != null) {
						mAudioParser = formatItem.getParser();
						if (mDecoder != null) {
							mDecoder.release();
						}
						mDecoder = formatItem.generate();
						initBuffer();// 初始化buffer ， raw缓冲区等
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reported as error 10 with status -1; the chunk is still queued below.
			if (mDecoder == null || mAudioParser == null) {
				Logger.log().e(TAG, "创建解码器失败");
				notifyError(10, -1, "onStreamData", 0, "创建解码器失败");
			}

			if (mAudioFormat == 3 || mAudioFormat == 4) {
				// 这种格式是边泵数据边解码的
				startDecodeThread("onStreamData");
			}
		}

		// Queued even when no decoder exists, so raw bytes keep accumulating for header parsing.
		addRawDataItem(buffer, length);

		int bufferSize = mRawQueue.getDataLength();

		// This path applies only to parsers that read parameters from the buffered bytes rather
		// than from the decoder, and only until they succeed.
		if (mAudioParam == null && mAudioParser != null
				&& !mAudioParser.isParseAudioDataFromDecoder()) {
			try {
				parseAudioParams(bufferSize);
			} catch (IOException e) {
				e.printStackTrace();
				// 数据已全部到达或超过最大尝试长度仍无法解析时，认为文件没有有效头
				if ((bufferSize >= mDataLength && mDataLength > 0) || bufferSize > mMaxTryParseLen) {
					if (mDataSource != null) {
						try {
							mDataSource.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					Logger.log().e("audiodev", "文件没有有效头");
					notifyError(-1, -1, "parseAudioParams", 0, "文件没有有效头");
				}
			}
		}

		// An unknown length reports 0. Otherwise the percentage compares queued bytes to the
		// total; for example, 3000 of 6000 gives 50.
		if (mDataLength <= 0) {
			notifyBuffering(0);
		} else {
			notifyBuffering((int) (bufferSize * 100 / mDataLength));
		}
	}

	@Override
	public void onDataSourceEnd() {
		Logger.log().i(TAG, "onDataSourceEnd: 数据下载完成了");
		mIsStreamOver = true;

		mIsFirstRead = false;
		mHasSkippedHeader = true;
		synchronized (mFreeRawBlocks) {
			mFreeRawBlocks.clear();
		}

		closeSaver();

		if (mAudioParser != null && !mAudioParser.isParseAudioDataFromDecoder()) {
			try {
                // -1 forces a parse attempt whatever the buffered size, and a null result here
                // throws, which leads to stop and error 9.
                parseAudioParams(-1);
            } catch (IOException e) {
                e.printStackTrace();
                onParseDataException();
            }
		}

		// The end listener is not called when writing to the saver failed.
		if (mOnStreamDataEndListener != null && !mSaveError) {
			mOnStreamDataEndListener.onStreamDataEnd(this);
		}
	}

	private void onParseDataException() {
		stop();
		notifyError(9, -1,"onParseDataException",0,"数据解析出错");
	}

	/**
	 * Synchronized so that the stream-data and stream-end paths cannot both set parameters.
	 * Example: byteLen 4000 returns without trying (below 8192), 9000 tries and stays quiet on
	 * failure, and -1 tries and throws on failure.
	 */
	private void parseAudioParams(int byteLen) throws IOException {
		AudioParam audioParam = null;

		synchronized (this) {
			if (mAudioParam != null) {
				return;
			}
			if (byteLen >= 0 && byteLen < PARSE_FORMAT_DETAIL_MIN_LENGTH) {
				return;
			}

			audioParam = mAudioParser.parseAudioData(mRawQueue.getAllData());
			if (audioParam != null) {
				setAudioParam(audioParam);
			} else {
				if (byteLen < 0) {
					throw new IOException("文件被破坏");
				}
			}
		}
	}

	@Override
	public void onDataSourceError(int what) {
		Logger.log().e(TAG, "网络连接出错");
		notifyError(0, -1, "onDataSourceError", 0, "网络连接出错");
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompleteListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferListener = listener;
	}

	public void setOnPrepareingListener(OnOpeningListener listener) {
		mOnOpeningListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		this.mOnErrorListener = listener;
	}

	/**
	 * 设置播放开始监听器
	 *
	 * @param listener 播放开始监听
	 */
	public void setOnStartedListener(OnStartedListener listener) {
		mOnStartedListener = listener;
	}

	/**
	 * 设置播放暂停监听器
	 *
	 * @param listener 暂停播放监听
	 */
	public void setOnPausedListener(OnPausedListener listener) {
		mOnPausedListener = listener;
	}

	/**
	 * 设置停止播放监听
	 *
	 * @param listener 停止播放监听
	 */
	public void setOnStoppedListener(OnStoppedListener listener) {
		mOnStoppedListener = listener;
	}

	public void setOnStreamDataEndListener(OnStreamDataEndListener listener) {
		mOnStreamDataEndListener = listener;
	}

	@Override
	public void onDataSourceLength(long length) {
		// Used for buffering percentages, for the header give-up test and for duration
		// calculation; 0 or less means unknown.
		mDataLength = length;
		Logger.log().e(TAG, "文件长度：" + mDataLength);
	}

	/**
	 * 通知外部出错
	 */
	private void notifyError(int errorWhat, int status, String source, int extra, String errorMsg) {
		if (mOnErrorListener != null)
			mOnErrorListener.onError(this, errorWhat, status);
	}

	/**
	 * 通知外部缓冲进度
	 */
	private void notifyBuffering(final int percent) {
		if (mOnBufferListener != null) {
			mOnBufferListener.onBufferingUpdate(StreamAudioPlayer.this, percent);
		}
	}

	/**
	 * 播放的缓冲队列，基础数据保存文件或网络的信息，decoder的输入是一个InputStream,输出是一个OutputStream，输入输出全部基于这个基础的数据源。
	 */
	private DataBufferQueue mRawQueue;

	private OutputStream mOutputStream = null;

	/**
	 * Set when writing to the saver fails; it suppresses onStreamDataEnd.
	 */
	private boolean mSaveError = false;

	private String contentFormat = null;

	/**
	 * 解码线程
	 */
	class DecoderThread extends Thread {

		/**
		 * Decoder mode 1 runs decodeLoopPush; every other mode runs decodeLoopPull.
		 */
		@Override
		public void run() {
			if (mDecoder == null)
				return;

			if (mDecoder.getDecoderMode() == 1) {// 推模式
				decodeLoopPush();
			} else {
				decodeLoopPull();
			}
		}
	}

	/**
	 * Only the PCM queue gets a size cap; raw-queue growth is limited instead by addRawDataItem
	 * waiting above mMaxRawBlockCount.
	 */
	private void newBufferQueues() {
		mRawQueue = new DataBufferQueue();
		mPcmQueue = new DataBufferQueue();
		mPcmQueue.setMaxSize(MAX_PCM_BLOCK_COUNT);// 播放管道中最多保多少个数据块信息，太多会导致使用的内存太大
	}

	/**
	 * Computes the duration from the parser and creates the AudioTrack. If track creation fails,
	 * it reports error -1 and onPrepared is not called.
	 */
	private void setAudioParam(AudioParam audioParam) {
		this.mAudioParam = audioParam;

		mDuration = mAudioParser.parsePlayDuration(mAudioParam, mDataLength);
		Logger.log().e(TAG, "Duration: " + mDuration);
		try {
			Logger.log().e(TAG, "创建AudioTrack");
			createAudioTrack();
		} catch (Exception e) {
			e.printStackTrace();
			String errorMsg = "exception: cause:" + e.getCause() + " detail msg:" + e.getMessage();
			notifyError(-1, -1, "setAudioParam", 0, errorMsg);
			return;
		}

		if (mOnPreparedListener != null)
			mOnPreparedListener.onPrepared(StreamAudioPlayer.this);
	}

	/**
	 * Takes raw blocks one at a time, decodes them into mPCMData, and queues a copy of each
	 * output. It finishes once the stream is over and the raw queue is empty, or when
	 * stopDecodeThread sets the exit flag, and then marks decoding complete.
	 */
	private void decodeLoopPush() {
		if (mDecoder == null) {
			return;
		}

		while (!mDecodeThreadExitFlag) {
			// A full PCM queue or an empty raw queue means waiting; the loop exits only when both
			// the download and the raw queue are finished.
			if (mPcmQueue.isFull() || mRawQueue.isEmpty()) {
				// 音频流数据已经解完
				if (mIsStreamOver && mRawQueue.isEmpty()) {
					mDecodeThreadExitFlag = true;
					break;
				}
				sleep(SLEEP_TIME);
				continue;
			}

			DataItem rawItem = mRawQueue.getAndRemoveDataItem();
			if (rawItem == null) {
				continue;
			}

			byte[] data = rawItem.getData();
			if (data != null && data.length > 0) {
				// A block no larger than the decoder input size is decoded in one call straight
				// from its own array.
				if (data.length <= mRawDataInputBufferLen) {//一次可以解完整个数据块
					int decodelen = mDecoder.decode(data, data.length, mPCMData, false);
					if (mPCMData != null && decodelen > 0) {
						initAudioParamFromDecoder();
						DataItem pcmItem = allocatePcm(mPCMData, decodelen);
						pcmItem.setProgress(mDecoder.getDecoderProgress());
						// Retries until the play thread frees a slot; an interrupted sleep ends
						// the decode loop.
						while (!mDecodeThreadExitFlag) {
							if (mPcmQueue.addDataItem(pcmItem)) {
								break;
							}
							Logger.log().e(TAG, "填充满了，正在等待");
							if (!sleep(SLEEP_TIME)) {
								mDecodeThreadExitFlag = true;
								break;
							}
						}
					}
				} else {
					// Larger blocks are decoded in input-sized slices through mRawTempBuf.
					// Example: a 10000-byte block with a 4096-byte input decodes as 4096, 4096 and
					// 1808, and each output is queued separately.
					int offset = 0;
					int pcmLen = 0;
					while (offset < data.length) {
						int len = data.length - offset;
						if (len > mRawDataInputBufferLen) {
							len = mRawDataInputBufferLen;
						}
						System.arraycopy(data, offset, mRawTempBuf, 0, len);
						offset += len;
						int decodelen = mDecoder.decode(mRawTempBuf, len, mPCMData, false);
						if (decodelen > 0) {
							initAudioParamFromDecoder();

							pcmLen = decodelen;
							DataItem pcmItem = allocatePcm(mPCMData, pcmLen);
							pcmItem.setProgress(mDecoder.getDecoderProgress());
							while (!mDecodeThreadExitFlag) {
								if (mPcmQueue.addDataItem(pcmItem)) {
									break;
								}
								Logger.log().e(TAG, "填充满了，正在等待");
								if (!sleep(SLEEP_TIME)) {
									mDecodeThreadExitFlag = true;
									break;
								}
							}
						}
					}
				}
			}
			// The block is returned to the pool even if nothing decoded from it.
			recycleRaw(rawItem);
		}

		mIsDecodeComplete = true;
		Logger.log().d(TAG, "DecodeThread complete...");
	}

	/**
	 * The decoder drives its own loop, pulling raw bytes through DataBufferInputStream and pushing
	 * PCM through DataBufferOutputStream. startDecoderLoop returns when the decoder finishes or
	 * after stopDecodeThread cancels it.
	 */
	private void decodeLoopPull() {
		if (mDecoder == null) {
			return;
		}

		mDecoder.registerDataSource(new DataBufferInputStream());
		mDecoder.registerDataSkin(new DataBufferOutputStream());
		int ret = mDecoder.startDecoderLoop();
		Logger.log().e(TAG, "startDecoderLoop返回值：" + ret);

		mIsDecodeComplete = true;
		Logger.log().d(TAG, "DecodeThread complete...");
	}

	/**
	 * Returns false instead of throwing when interrupted, and every waiting loop treats false as
	 * the signal to stop waiting.
	 */
	private boolean sleep(long time) {
		boolean ret = true;
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			ret = false;
		} catch (StackOverflowError e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Pools of reusable DataItems, each guarded by synchronizing on the list itself;
	 * stopThread(true) empties both.
	 */
	private List<DataItem> mFreeRawBlocks = new ArrayList<DataItem>();
	private List<DataItem> mFreePcmBlocks = new ArrayList<DataItem>();

	/**
	 * Reuses the first pooled item whose copyData accepts the bytes, and otherwise allocates a new
	 * item.
	 */
	private DataItem allocateRaw(byte[] data, int len) {
		if (REUSE_RAW_BLOCKS) {
			synchronized (mFreeRawBlocks) {
				int nSize = mFreeRawBlocks.size();
				DataItem item;
				for (int i = 0; i < nSize; i++) {
					item = mFreeRawBlocks.get(i);
					if (item != null && item.copyData(data, len)) {
						mFreeRawBlocks.remove(i);
						return item;
					}
				}
			}
		}
		return new DataItem(data, len);
	}

	/**
	 * Once the stream has ended, blocks are no longer pooled, so the pool cannot refill after
	 * onDataSourceEnd cleared it.
	 */
	private void recycleRaw(DataItem item) {
		if (REUSE_RAW_BLOCKS && item != null) {
			if (!mIsStreamOver){
				synchronized (mFreeRawBlocks) {
					mFreeRawBlocks.add(item);
				}
			}
		}
	}

	/**
	 * Because recyclePcm keeps the pool ordered by capacity, this scan tries smaller blocks first.
	 */
	private DataItem allocatePcm(byte[] data, int len) {
		synchronized (mFreePcmBlocks) {
			int nSize = mFreePcmBlocks.size();
			DataItem item;
			for (int i = 0; i < nSize; i++) {
				item = mFreePcmBlocks.get(i);
				if (item.copyData(data, len)) {
					mFreePcmBlocks.remove(i);
					return item;
				}
			}
		}
		return new DataItem(data, len);
	}

	/**
	 * Inserts before the first pooled item of equal or larger capacity, keeping the pool
	 * ascending; for example, 4096 goes into [2048, 8192] as [2048, 4096, 8192]. Items with zero
	 * capacity, and any item after decoding completes, are not pooled.
	 */
	private void recyclePcm(DataItem item) {
		if (item == null)
			return;
		if (item.getCapacity() == 0)
			return;

		if (!mIsDecodeComplete) {
			synchronized (mFreePcmBlocks) {
				int nSize = mFreePcmBlocks.size();
				int capciaty = item.getCapacity();
				for (int i = 0; i < nSize; i++) {
					if (mFreePcmBlocks.get(i).getCapacity() >= capciaty) {
						mFreePcmBlocks.add(i, item);
						return;
					}
				}

				mFreePcmBlocks.add(item);
			}
		}
	}

	/**
	 * 当解码器调用inputstream读的接口时就会调用这个类进行流的读取
	 */
	class DataBufferInputStream extends InputStream {

		/** 当前拿到的一块数据 */
		private DataItem mCurDataItem;
		/** 这块数据读取到的位置,用于表示数据的第几个 */
		private int mPosition = 0;

		/**
		 * Fills the decoder's buffer from queued raw blocks, waiting for more data until the
		 * buffer is full, the stream ends, or the thread is told to stop; it returns the number of
		 * bytes copied, possibly 0.
		 */
		@Override
		public int read(byte[] buffer) throws IOException {
			if (mRawQueue == null) {
				return 0;
			}

			// 第一次读取的时候跳过已知的文件头
			if (!mHasSkippedHeader && mAudioParam != null) {
				int byteLength = mAudioParam.getFileHeaderLength();
				mRawQueue.skip(byteLength);
			}
			// Set even when no parameters were known yet, so the header is skipped only if the
			// parameters existed at the first read.
			mHasSkippedHeader = true;

			int nRead = 0;
			int buffLen = buffer.length;

			while (nRead < buffLen &&
					!mDecodeThreadExitFlag && !Thread.interrupted()) {
				// 如果已经到了一块数据的末尾，就去获取新的一块数据块
				if (mCurDataItem == null
						|| mPosition >= mCurDataItem.getLength()) {
					mCurDataItem = mRawQueue.getAndRemoveDataItem();
					// When the queue is empty and the download is over, it returns what it has;
					// otherwise it waits and polls again.
					if (mCurDataItem == null) { //没数据了
						if (mIsStreamOver) {
							break;
						}
						boolean haveSleep = sleep(SLEEP_TIME);
						if (!haveSleep) // 如果线程中断了，则退出 防止线程一直在后台
							break;
						continue;
					}

					mPosition = 0;
				}

				int nLeft = mCurDataItem.getLength() - mPosition;
				// Example: with a 4096-byte buffer and 1000 bytes left in the block, it copies
				// 1000, recycles the block and fetches the next one.
				if (nLeft < buffLen - nRead) {// 数据块里面剩余的数据不够
					System.arraycopy(mCurDataItem.getData(), mPosition, buffer,
							nRead, nLeft);
					nRead += nLeft;
					mPosition = 0;

					recycleRaw(mCurDataItem);
					mCurDataItem = null;
				} else {
					// 够了
					System.arraycopy(mCurDataItem.getData(), mPosition, buffer,
							nRead, buffLen - nRead);
					// An exact fit finishes the block and recycles it; otherwise the position
					// advances within the block for the next read.
					if (nLeft == buffLen - nRead) {
						recycleRaw(mCurDataItem);
						mCurDataItem = null;
						mPosition = 0;
					} else {
						mPosition += buffLen - nRead;
					}
					nRead += buffLen - nRead;
					break;
				}
			}

			return nRead;
		}

		@Override
		public long skip(long byteCount) throws IOException {
			long nSkiped = 0;

			while (nSkiped < byteCount) {
				if (mDecodeThreadExitFlag || Thread.interrupted()) {
					return 0;
				}

				if (mCurDataItem == null
						|| mPosition >= mCurDataItem.getLength()) {
					mCurDataItem = mRawQueue.getAndRemoveDataItem();
					if (mCurDataItem == null) {
						boolean haveSleep = sleep(SLEEP_TIME);
						if (!haveSleep) // 如果线程中断了，则退出 防止线程一直在后台
							return 0;
						continue;
					}

					mPosition = 0;
				}

				// 跳过当前数据块剩余部分后累计跳过的长度
				long nLeft = mCurDataItem.getLength() - mPosition + nSkiped;
				if (nLeft < byteCount) {
					mPosition = 0;
					nSkiped = nLeft;

					recycleRaw(mCurDataItem);
					mCurDataItem = null;
				} else {
					// 够了
					if (nLeft == byteCount) {
						mPosition = 0;

						recycleRaw(mCurDataItem);
						mCurDataItem = null;
					} else {
						mPosition += byteCount - nSkiped;
					}
					nSkiped = byteCount;

					break;
				}
			}

			return nSkiped;
		}

		@Override
		public int read() throws IOException {
			return 0;
		}
	}

	class DataBufferOutputStream extends OutputStream {

		@Override
		public void write(byte[] b) throws IOException {
			try {
				if (mDecodeThreadExitFlag || Thread.interrupted()) {
					return;
				}

				if (mDecoder == null || mPcmQueue == null) {
					return;
				}
				if (mDuration <= 0) {
					mDuration = (int) mDecoder.getDuration();
					if(mDuration == -6 && mAudioParam != null) {// 解码器拿不到时长时，按音频参数和数据长度计算
						mDuration = mAudioParser.parsePlayDuration(mAudioParam, mDataLength);
					}
				}

				// Decoder-derived parameters may appear only once output exists, so they are
				// checked before every block.
				initAudioParamFromDecoder();

				DataItem pcmItem = allocatePcm(b, b.length);
				pcmItem.setProgress(mDecoder.getDecoderProgress());
				// Gives up silently on exit or interrupt, and the block is then dropped.
				while (!mDecodeThreadExitFlag && !Thread.interrupted()) {
					if (mPcmQueue.addDataItem(pcmItem)) {
						break;
					}
					if (!sleep(SLEEP_TIME)) {
						break;
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void write(int oneByte) throws IOException {

		}
	}

	/**
	 * Called once playback drains, on mHandler's thread.
	 */
	static public interface OnCompletionListener {
		void onCompletion(StreamAudioPlayer mp);
	}

	/**
	 * Receives the percentage computed in onStreamData after every chunk.
	 */
	static public interface OnBufferingUpdateListener {
		void onBufferingUpdate(StreamAudioPlayer mp, int percent);
	}

	static public interface OnPreparedListener {
		void onPrepared(StreamAudioPlayer mp);
	}

	static public interface OnOpeningListener {
		void onOpening(StreamAudioPlayer mp);
	}

	/**
	 * The first int is the errorWhat code (0, 9, 10 or -1 in this class) and the second is the
	 * status.
	 */
	static public interface OnErrorListener {
		void onError(StreamAudioPlayer mp, int what, int extra);
	}

	/**
	 * 开始播放监听器，开始播放音频数据时调用
	 */

	static public interface OnStartedListener {
		/**
		 * 播放开始
		 *
		 * @param player 播放实例
		 */
		void onStarted(StreamAudioPlayer player);
	}

	/**
	 * 暂停播放监听器，暂停播放音频数据时调用
	 */
	static public interface OnPausedListener {
		/**
		 * 播放暂停
		 *
		 * @param player 播放实例
		 */
		void onPaused(StreamAudioPlayer player);
	}

	/**
	 * 停止播放监听器，停止播放音频数据时调用
	 */
	static public interface OnStoppedListener {
		/**
		 * 播放停止
		 *
		 * @param player 播放实例
		 */
		void onStopped(StreamAudioPlayer player);
	}

	/**
	 * Fired from onDataSourceEnd after the download ends, unless writing to the saver failed.
	 */
	static public interface OnStreamDataEndListener {
		void onStreamDataEnd(StreamAudioPlayer player);
	}

	private void closeStreamSource() {
		if (mDataSource != null) {
			// A closed source's late end notice must not reach a released player.
			mDataSource.cancelOnDataSourceListener();
			try {
				mDataSource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mDataSource = null;
		}
	}

	/**
	 * 初始化输入流
	 */
	private int initStreamSource() {
		mDataSource = ProtocolFactory.getInstance().getProtocol(mAudioPath);
		if (mDataSource == null) {
			return -1;
		}

		mSaveError = false;
		mIsStreamOver = false;
		mIsFirstRead = true;
		mHasSkippedHeader = false;
		mDataSource.setOnAudioFormatListener(this);
		mDataSource.setOnStreamDataListener(this);
		mDataSource.setOnDataSourceEventListener(this);

		try {
			Logger.log().e(TAG, "正在缓冲:"+mAudioPath);
			if (mRawDataInputBufferLen == 0)
				mRawDataInputBufferLen = 4096;
			int ret = mDataSource.open(mAudioPath, mRawDataInputBufferLen,
					mUseFragmentDownload);

			//返回成功才启动超时处理
			if (ret == 0) {
				startPrepareTimer();
			}
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * The field is cleared even when close fails, so the same stream is never closed twice.
	 */
	private void closeSaver() {
		if (mOutputStream != null) {
			try {
				mOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				mOutputStream = null;
			}
		}
	}

	/**
	 * A write failure sets mSaveError, which keeps onDataSourceEnd from notifying the end
	 * listener.
	 */
	private void saveAudioStream(byte[] b, int length) {
		if (mOutputStream != null) {

			try {
				mOutputStream.write(b, 0, length);
			} catch (IOException e) {
				e.printStackTrace();
				mSaveError = true;
			}
		}
	}

	/**
	 * This runnable and the others below each call one do* method on the shared executor thread,
	 * so queued commands from every player run one at a time in call order.
	 */
	class PlayRunnable implements Runnable {

		@Override
		public void run() {
			doPlay();
		}

	}

	class PauseRunnable implements Runnable {

		@Override
		public void run() {
			doPause();
		}

	}

	class ResumeRunnable implements Runnable {

		@Override
		public void run() {
			doResume();
		}

	}

	class PrepareRunnable implements Runnable {

		@Override
		public void run() {
			doPrepare();
		}

	}

	class StopRunnable implements Runnable {

		@Override
		public void run() {
			doStop(true);
		}
	}

	class ReleaseRunnable implements Runnable {

		@Override
		public void run() {
			doRelease();
		}
	}

	class SetDataSourceRunnable implements Runnable {

		/**
		 * Captured at call time so that the queued doSetDataSource uses the values passed to
		 * setDataSource.
		 */
		String uri;
		int format;

		SetDataSourceRunnable(String uri, int format) {
			this.uri = uri;
			this.format = format;
		}

		@Override
		public void run() {
			doSetDataSource(uri, format);
		}
	}

	/**
	 * 启动音频播放线程
	 */
	private void startPlayThread() {
		synchronized (this) {
			// A new thread starts only when none exists or the previous one was told to exit, so
			// repeated starts do not create parallel writers.
			if (mPlayAudioThread == null || mPlayThreadExitFlag) {
				mPlayThreadExitFlag = false;
				mPlayAudioThread = new PlayAudioThread();
				mPlayAudioThread.start();
			}
		}
	}

	/**
	 * 启动解码线程
	 *
	 * @param fromMethod 调用的方法
	 */
	private void startDecodeThread(String fromMethod) {
		synchronized (StreamAudioPlayer.this) {
			// Restarts only when there is no thread, or the previous one finished with a decoder
			// still present, and clears the completion flag so the play thread does not treat the
			// new run as already finished.
			if (mDecoderThread == null || (mDecodeThreadExitFlag && mDecoder != null)) {
				mIsDecodeComplete = false;
				mDecodeThreadExitFlag = false;
				mDecoderThread = new DecoderThread();
				mDecoderThread.start();
			}
		}
	}

	/**
	 * Decoding starts before playback so that PCM can begin filling the queue.
	 */
	private void startThread(String fromMethod) {
		startTickTimer();
		startDecodeThread(fromMethod);
		// 启动音频播放线程
		Logger.log().e(TAG, "启动播放线程");
		startPlayThread();
	}

	private void stopPlayThread() {
		// The thread reference is taken and cleared under the lock, so concurrent stops join a
		// thread only once; the flag and interrupt wake any sleep in the loop before the join.
		Thread playAudioThread = null;
		synchronized (StreamAudioPlayer.this) {
			playAudioThread = mPlayAudioThread;
			mPlayAudioThread = null;
		}
		if (playAudioThread != null) {
			mPlayThreadExitFlag = true;
			playAudioThread.interrupt();
			try {
				playAudioThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void stopDecodeThread() {
		// 中断解码
		BaseAudioDecoder decoder = mDecoder;
		if (decoder != null) {
			decoder.cancel();
		}

		Thread decoderThread = null;
		synchronized (StreamAudioPlayer.this) {
			decoderThread = mDecoderThread;
			mDecoderThread = null;
		}

		if (decoderThread != null) {
			mDecodeThreadExitFlag = true;
			decoderThread.interrupt();
			try {
				decoderThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止通道的所有线程
	 *
	 * @param clearBuffers true 时同时停止解码线程并清除缓存区
	 */
	private void stopThread(boolean clearBuffers) {
		// The play thread always stops. Only when clearBuffers is true (stop, completion or error)
		// does decoding stop and are the queues and pools cleared; a pause passes false.
		stopPlayThread();
		stopTimerTick();
		// A null token removes every pending message, so both the prepare and play timeouts are
		// cancelled.
		mTimeOutHandler.removeCallbacksAndMessages(null);
		if (clearBuffers) {
			stopDecodeThread();
			mRawQueue.clear();
			mPcmQueue.clear();
			synchronized (mFreeRawBlocks) {
				mFreeRawBlocks.clear();
			}
			synchronized (mFreePcmBlocks) {
				mFreePcmBlocks.clear();
			}
		}
	}

	private void startTickTimer() {

	}

	private void stopTimerTick() {

	}

	private static final int MSG_ID_PREPARE_TIME_OUT = 101;
	private static final int MSG_ID_PLAY_TIME_OUT = 100;
	/**
	 * Keeps at most one prepare timeout pending; the first stream data clears it.
	 */
	private boolean mHasSendPrepareMsg = false;
	private TimeOutHandler mTimeOutHandler;
	/**
	 * Static, so every player instance shares this one worker thread and its command queue.
	 */
	private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	/**
	 * No data within 20 s of a successful open stops the player and reports error 9.
	 */
	private void onPrepareTimeOut() {
		stop();
		notifyError(9, -1, "onPrepareTimeOut", 0, "请求数据超时");
	}

	private void startPrepareTimer() {
		if (!mHasSendPrepareMsg) {
			mHasSendPrepareMsg = true;
			// 请求数据20秒没有数据返回则按超时处理
			mTimeOutHandler.sendEmptyMessageDelayed(MSG_ID_PREPARE_TIME_OUT, 20000L);
		}
	}

	/**
	 * TimeOutHandler binds to the calling thread's looper, or to the main looper when the calling
	 * thread has none, and both timeouts are delivered on that looper's thread.
	 */
	public StreamAudioPlayer(Handler handler) {
		// 当前线程没有 Looper 时，TimeOutHandler 使用主线程的 Looper
		mTimeOutHandler = new TimeOutHandler(this);

		// Receives STATE_MSG_ID messages and runs onPlayThreadRunComplete, so it must have a
		// looper.
		mHandler = handler;
		mIsStreamOver = false;
		newBufferQueues();

		// 原始数据块的上限设大一些
		mMaxRawBlockCount = MAX_RAW_BLOCK_COUNT * 40;
	}

	private OnOpeningListener mOnOpeningListener;
}
