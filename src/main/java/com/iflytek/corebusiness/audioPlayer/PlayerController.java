/*
 * Runs one shared playback session over a caller-supplied list of IPlayResItem entries, sending
 * RingResItem entries to a multi-URL player and all others to a single-URL player. init must run
 * first, because startPlay uses the players and context it stores. play then either toggles the
 * current item or calls startPlay, which stops the previous player, commits the new index and
 * item, and starts playback. The controller registers itself as the active player's listener, so
 * player callbacks become state and progress updates on the item and the IPlayStatusChange.
 * onCompleted and onError advance through the list with playNext under a shared retry budget, and
 * stopPlayer and forceStopPlayer end playback from outside.
 */
package com.iflytek.corebusiness.audioPlayer;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.iflytek.corebusiness.R;
import com.iflytek.corebusiness.SettingMgr;
import com.iflytek.corebusiness.audioPlayer.multiurl.MultiUrlAudioPlayer;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.ToastUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.system.ConnectionMgr;

import java.util.Collections;
import java.util.List;

/**
 * 播放控制类
 */
public class PlayerController implements OnAudioPlayerListener {
    private static final String TAG = "PlayerController";
    /**
     * The single instance, created lazily by getInstance.
     */
    private static PlayerController mPlayerController;
    /**
     * Compared by reference in play to detect a new list; stopPlayer sets it to null.
     */
    private List<? extends IPlayResItem> mPlayList = null; // 支持动态修改的列表
    /**
     * Handler() binds to the Looper of the thread that first calls getInstance; onPlayerError
     * posts its delayed retry there.
     */
    private Handler mHander = new Handler();
    /**
     * Points at whichever of the two players startPlay chose last; every state check, pause,
     * resume and stop goes through it.
     */
    private IAudioPlayer mCurrentAudioPlayer;
    private IAudioPlayer mSingleUrlPlayer;
    private MultiUrlAudioPlayer mMultiUrlAudioPlayer;
    /**
     * Stays -1 until the first startPlay; playNext and the canPlayNext checks work from
     * mPlayingIndex + 1.
     */
    private int mPlayingIndex = -1; // 当前播放的index
    private IPlayResItem mCurPlayResItem;
    /**
     * Holds one of the PLAY_TYPE_MOBILE_* values, written by setPlayContinuallyMobileType and
     * reset to ASK by initLaunch.
     */
    private int mPlayType = PLAY_TYPE_MOBILE_ASK; // 控制移动网络下，连续播放类型
    private boolean mHasShowNoWifiPlayTip = false; // 是否已显示非WiFi播放提示
    /**
     * Shared by playNext and onPlayerError; refilled by play, by onPrepared and by playNext when
     * it reaches zero.
     */
    private int mRetryTimes = MAX_RETRY_TIMES; // 播放错误，重试最大次数.
    private boolean mSupportAutoNext = true; // 支持自动播放下一个
    private IPlayStatusChange mPlayStateChange; // 更新播放状态监听
    private Context mContext; // context
    /**
     * Time of the last error toast as returned by System.currentTimeMillis; onPlayerErrorTip
     * compares against it.
     */
    private long mLastErrToastTime = 0; // 内部变量，防止toast在短时间内反复弹出
    /**
     * Written by onProgress and reported to the listener by onPlayerStopEvent together with
     * mDuration.
     */
    private int mCurPlayTime; // 当前播放时间
    private int mDuration; // 总时长
    /**
     * The isManual flag of the last startPlay: true when started by play, false when started by
     * playCurResItem or playNext.
     */
    private boolean mUserClickPlay; //用户是否主动点击播放
    private static final int MAX_RETRY_TIMES = 3;

    public static final int PLAY_TYPE_MOBILE_ASK = 0; // 移动网络下播放提示状态
    public static final int PLAY_TYPE_MOBILE_PLAY = 1; // 移动网络下播放中
    public static final int PLAY_TYPE_MOBILE_STOP = -1; // 移动网络停止状态

    public static final int PLAY_CODE_STOP = 0; //直接停止，不播放
    public static final int PLAY_CODE_PLAY = 1; // 播放中
    public static final int PLAY_CODE_PAUSE = 2; // 暂停中
    public static final int PLAY_CODE_ASK_USER = -1; // 移动网络询问状态
    public static final int PLAY_CODE_EMPTY_LIST = -2; // 播放列表为空
    public static final int PLAY_CODE_PLAYER_ERROR = -3; // 播放异常
    public static final int PLAY_CODE_BAD_RING_ITEM = -4; // 链接无效
    public static final int PLAY_CODE_NET_ERROR = -5; //没网播放无效

    //外部播放监听器
    private OnPlayerControllerListener mPlayerControllerListener;

    /**
     * The null check is repeated under the class lock, so two threads that both pass the first
     * check still create only one instance.
     */
    public static PlayerController getInstance() {
        if (mPlayerController == null) {
            synchronized (PlayerController.class) {
                if (mPlayerController == null) {
                    mPlayerController = new PlayerController();
                }
            }
        }
        return mPlayerController;
    }

    public void init(Context context) {
        // The application context is kept because this singleton outlives any single screen.
        mContext = context.getApplicationContext();
        mSupportAutoNext = SettingMgr.getInstance().isAutoPlayNextOn();
        mSingleUrlPlayer = PlayerHelper.getInstance().getPlayer();
        mMultiUrlAudioPlayer = PlayerHelper.getInstance().getMultiUrlAudioPlayer();
    }

    /***
     * 冷启动时，注意数据初始化动作
     */
    public void initLaunch() {
        // Resets the mobile-network prompt state, so the first mobile play after a cold start is
        // treated as not yet asked.
        mPlayType = PLAY_TYPE_MOBILE_ASK;
        mHasShowNoWifiPlayTip = false;
    }

    /**
     * 播放mPlayList列表中的第index元素
     *
     * @param resItems     播放列表
     * @param index        起始播放的元素index索引
     * @param uiState      播放控制监听接口
     * @param statusChange 播放状态变化监听
     * @return 返回播放结果
     */
    public int play(List<? extends IPlayResItem> resItems, int index, OnPlayerControllerListener uiState, IPlayStatusChange statusChange) {
        // Invalid input returns PLAY_CODE_EMPTY_LIST before any state or listener is touched.
        if (resItems == null || resItems.isEmpty() || index < 0
                || index >= resItems.size()) {
            return PlayerController.PLAY_CODE_EMPTY_LIST; /*播放列表为空*/
        }

        // A different list object counts as a new list even when its contents are equal; the old
        // listener is told first, and it also receives the stop event because the listener is
        // replaced only afterwards.
        if (resItems != mPlayList) {
            mPlayList = resItems;
            // 恢复上一列表的播放状态
            if (mPlayerControllerListener != null) {
                mPlayerControllerListener.restorePlayListStatus();
            }
            // 停止正在播放的item
            if (doStopPlayer()) {
                onPlayerStopEvent();
                onPlayerStop();
            }
        }

        if (mPlayerControllerListener != uiState) {
            mPlayerControllerListener = uiState;
        }

        // 清空错误播放次数
        mRetryTimes = MAX_RETRY_TIMES;

        // Same reference at the same index toggles. Playing pauses and returns PLAY_CODE_PAUSE,
        // paused resumes, opening is cancelled and returns PLAY_CODE_STOP,
        // anything else restarts.
        IPlayResItem playItem = mPlayList.get(index);
        if (isTheSamePlayableItem(playItem, index) && mCurrentAudioPlayer != null) {
            PlayState state = mCurrentAudioPlayer.getPlayState();
            if (state == PlayState.PLAYING) {/*播放中*/
                mCurrentAudioPlayer.pause();
                return PlayerController.PLAY_CODE_PAUSE;
            } else if (state == PlayState.PAUSED) /*暂停中*/ {
                mCurrentAudioPlayer.resume();
                return PlayerController.PLAY_CODE_PLAY;
            } else if (state == PlayState.OPENING) /*准备中*/ {
                mCurrentAudioPlayer.stop();
            } else {/*预备或者停止状态*/
                startPlay(false, index, true, statusChange);
                return PlayerController.PLAY_CODE_PLAY;
            }

            return PlayerController.PLAY_CODE_STOP; /*直接返回*/
        } else {/*播放item*/
            return startPlay(false, index, true, statusChange);
        }
    }

    /**
     * 返回当前播放是否是同一个对象且索引相同
     */
    private boolean isTheSamePlayableItem(IPlayResItem resItem, int index) {
        // Both the item reference and the index must match, so the same item at another position
        // counts as a different item.
        return mCurPlayResItem != null && /*同一个对象*/
                (mCurPlayResItem == resItem)
                && mPlayingIndex == index/*同一个索引*/;
    }

    /**
     * 从播放列表中开始播放
     *
     * @param autoNext     是否为自动播放下一首
     * @param index        起始播放的元素索引
     * @param isManual     是否为手动播放
     * @param statusChange 播放状态变化监听
     * @return 返回值: 播放状态
     */
    private int startPlay(boolean autoNext, int index, boolean isManual, IPlayStatusChange statusChange) {
        // Stops any active player before the list is checked, so even a start that fails below
        // leaves nothing playing; onPlayerStopEvent still reports the previous item because
        // mCurPlayResItem is replaced later.
        if (doStopPlayer()) {
            onPlayerStopEvent();
            onPlayerStop();
        }

        if (ListUtils.isEmpty(mPlayList)) {/*当前播放列表为空*/
            return PlayerController.PLAY_CODE_BAD_RING_ITEM;
        }

        IPlayResItem playItem = mPlayList.get(index);
        boolean isRingItem = playItem instanceof RingResItem;
        if (isRingItem) {
            RingResItem resItem = (RingResItem) playItem;

            // A gray item is skipped: mPlayingIndex is moved onto it so playNext starts at the
            // next index. This branch returns PLAY_CODE_PLAY, so a calling playNext spends no
            // retry on the gray item.
            if (resItem.isGray) { /*置灰的彩铃不播放，播放下一首*/
                // 如果当前回调提供需要，则检查是否可以播放下一首
                if (mPlayerControllerListener != null && !mPlayerControllerListener.canPlayNext(mPlayingIndex + 1)) {
                    return PlayerController.PLAY_CODE_STOP;
                }
                mPlayingIndex = index;
                playNext();

                return PlayerController.PLAY_CODE_PLAY;
            } else { /*合法彩铃*/
                // Only RingResItem entries are checked for a network; on failure the previous
                // index and item stay recorded.
                if (!checkNetworkAndToast(mContext)) {
                    return PlayerController.PLAY_CODE_NET_ERROR;
                }
            }
        }

        // State is committed only after all the early returns above, and before the listener and
        // the player are called.
        mUserClickPlay = isManual;
        mPlayingIndex = index;
        mCurPlayResItem = playItem;
        mPlayStateChange = statusChange;

        if (mPlayerControllerListener != null) {
            mPlayerControllerListener.onPlayIndexChanged(mCurPlayResItem, mPlayingIndex, isManual);
        }

        // The controller is set as the listener before play is called, so callbacks from the start
        // of playback reach it; if the URL list is empty, the item's single play path is used as a
        // one-element list.
        if (isRingItem) {
            // 播放
            mMultiUrlAudioPlayer.setOnAudioPlayerListener(PlayerController.this);
            mCurrentAudioPlayer = mMultiUrlAudioPlayer;
            // 不使用守护播放链
            mMultiUrlAudioPlayer.setNeedGuardChain(false);
            List<String> urls = ((RingResItem) playItem).urls;
            mMultiUrlAudioPlayer.play(ListUtils.isNotEmpty(urls) ? urls : Collections.singletonList(playItem.getResPlayPath()));
        } else { // 非链式播放
            mSingleUrlPlayer.setOnAudioPlayerListener(PlayerController.this);
            mCurrentAudioPlayer = mSingleUrlPlayer;
            mSingleUrlPlayer.play(playItem.getResPlayPath());
        }

        // Reports only that a start was requested; success or failure arrives later through
        // onPrepared or onError.
        return PlayerController.PLAY_CODE_PLAY;
    }

    public void playCurResItem() {
        // Does nothing when nothing has played yet or the current item is the last one; the index
        // is advanced before startPlay runs, so it stays advanced even if startPlay returns early.
        if (mCurPlayResItem != null && isValidIndex(mPlayingIndex + 1)) {
            // Starts the item after the current one, if the list has one.
            startPlay(false, ++mPlayingIndex, false, mPlayStateChange);
        }
    }

    /**
     * 检测网络情况，如果没有网络，直接弹出Toast
     */
    private boolean checkNetworkAndToast(Context context) {
        // Checks the stored mContext but builds the toast with the argument; the only caller
        // passes mContext for both.
        if (!ConnectionMgr.isNetworkConnected(mContext)) {
            Toast.makeText(context, R.string.core_biz_player_network_error_tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void setPlayContinuallyMobileType(int type) {
        mPlayType = type;
    }

    /**
     * Resets the UI side only, setting READY and progress 0 on the status callback and the item;
     * onPlayerStopEvent is the separate notice to the controller listener.
     */
    private void onPlayerStop() {
        changePlayStatus(PlayState.READY);
        changePlayProgress(0);
    }

    /**
     * 播放下一首，失败时继续尝试后面的元素
     *
     * @return 最后一次播放的返回码
     */
    private int playNext() {
        // Each failed start costs one retry and moves one index further. ASK_USER and NET_ERROR
        // end the loop without costing one. Example: with 3 retries and three unplayable items
        // after i, indexes i+1 to i+3 are tried and the budget refills. Returns PLAY_CODE_STOP
        // if nothing was tried.
        int index = mPlayingIndex + 1; /*不一定是下一首，如果有没结果的，就继续拓展*/
        // Set only when startPlay returns PLAY_CODE_PLAY, and this ends the loop.
        boolean ok = false;
        int playCode = PlayerController.PLAY_CODE_STOP;

        // 自动播放下一首&支持自动播放下一首
        while (mSupportAutoNext && isValidIndex(index) && mRetryTimes > 0 && !ok) {
            // Each attempt goes through startPlay, which stops the active player first, and for a
            // gray item calls playNext again from inside startPlay.
            playCode = startPlay(true, index, false, mPlayStateChange);
            if (playCode == PlayerController.PLAY_CODE_ASK_USER /* 需要判断手机网络情况,中断循环*/
                    || playCode == PlayerController.PLAY_CODE_NET_ERROR) { /*没网播放,中断循环*/
                break;
            }

            if (playCode == PlayerController.PLAY_CODE_PLAY /*播放中*/) {
                ok = true;
            }

            // 播放出错,尝试播放下一首
            if (!ok) {
                mRetryTimes--;
                index++;
            }
        }
        // An exhausted budget is refilled so the next run of failures starts at 3; after a
        // successful start the budget is left as it is until onPrepared refills it.
        if (mRetryTimes <= 0) {
            mRetryTimes = MAX_RETRY_TIMES;
        }
        return playCode;
    }

    public void setSupportAutoNext(boolean support) {
        mSupportAutoNext = support;
    }

    /**
     * @return 判断索引是否是有效索引
     */
    private boolean isValidIndex(int index) {
        if (mPlayList == null || mPlayList.isEmpty()) {
            return false;
        } else {
            return index >= 0
                    && index < mPlayList.size();
        }
    }

    /***
     * 播放错误处理
     */
    private void onPlayerError() {
        // Chooses the network message when no connection is detected and the default error message
        // otherwise.
        if (!ConnectionMgr.isNetworkConnected(mContext)) { /*未检测到网络连接*/
            onPlayerErrorTip(mContext.getString(R.string.core_biz_player_network_error_tip));
        } else { /*默认播放错误*/
            onPlayerErrorTip(null);
        }

        // 设置单首停止状态
        onPlayerStop();

        // Runs 100 units later on mHander and reads mPlayingIndex then, not at posting time. The
        // error itself costs one retry before playNext, so with 3 retries left, playNext can try
        // at most 2 more items.
        mHander.postDelayed(() -> {
            // 如果当前回调提供需要，则检查是否可以播放下一首
            if (mPlayerControllerListener == null || mPlayerControllerListener.canPlayNext(mPlayingIndex + 1)) {
                // 播放错误时，播放下一首，会在startPlay函数中执行CheckNetWork策略
                mRetryTimes--;
                int code = playNext();
                // When nothing new started, any player still in an active state is stopped and the
                // UI is reset.
                if (code != PlayerController.PLAY_CODE_PLAY) {
                    if(doStopPlayer()){
                        onPlayerStop();
                    }
                }
            }
        }, 100);
    }

    /**
     * 播放错误处理，Toast提示
     */
    private void onPlayerErrorTip(String toastTip) {
        // 防止短时间内连续弹出
        if (System.currentTimeMillis() - mLastErrToastTime < 500) {
            return;
        }
        mLastErrToastTime = System.currentTimeMillis();
        if (toastTip != null) {
            ToastUtil.toast(mContext, toastTip);
        } else {
            ToastUtil.toast(mContext, R.string.core_biz_player_play_error);
        }
    }

    /**
     * 停止当前的播放对象,  只停止播放，之后要继续播放，要做相应事件
     *
     * @return true表示确实停止了，false表示无需停止
     */
    private boolean doStopPlayer() {
        // Only OPENING, PREPARE, PLAYING and PAUSED count as active; any other state returns
        // false, so callers send stop events only when a player was really stopped.
        if (mCurrentAudioPlayer != null) {
            PlayState state = mCurrentAudioPlayer.getPlayState();
            if (state == PlayState.OPENING || state == PlayState.PREPARE
                    || state == PlayState.PLAYING || state == PlayState.PAUSED) {
                mCurrentAudioPlayer.stop();
                return true;
            }
        }
        return false;
    }

    /**
     * 停止某个播放对象
     */
    public void stopPlayer(IPlayResItem resItem, OnPlayerControllerListener uiState) {
        // The item must be the current item by reference.
        if (mCurrentAudioPlayer != null && mCurPlayResItem != null && mCurPlayResItem == resItem) {
            if (doStopPlayer()) {
                onPlayerStop();
                onPlayerStopEvent();
            }
        }
        // The listener, list and status callback are cleared only when uiState is the current
        // listener, so a caller that does not own the session cannot clear it.
        if (mPlayerControllerListener == uiState) {
            mPlayerControllerListener = null;
            mPlayList = null;
            mPlayStateChange = null;
        }
    }

    /**
     * 强制停止播放
     */
    public void forceStopPlayer() {
        // Unlike stopPlayer, this keeps the listener, list and status callback attached.
        if (doStopPlayer()) {
            onPlayerStop();
            onPlayerStopEvent();
        }
    }

    /**
     * 改变播放状态,包括更新对象和滚动列表
     *
     * @param playState 播放状态
     */
    public void changePlayStatus(PlayState playState) {
        // The status callback receives the current index, and the item updates itself; either may
        // be null and is then skipped.
        if (mPlayStateChange != null) {
            mPlayStateChange.updatePlayState(mPlayingIndex, playState);
        }
        if (mCurPlayResItem != null) {
            mCurPlayResItem.updatePlayState(playState);
        }
    }


    /**
     * 改变播放进度,包括更新对象和滚动列表
     *
     * @param progress 播放进度
     */
    public void changePlayProgress(int progress) {
        // progress is the 0 to 100 value computed in onProgress, or 0 on a stop.
        if (mPlayStateChange != null) {
            mPlayStateChange.updatePlayProgress(mPlayingIndex, progress);
        }
        if (mCurPlayResItem != null) {
            mCurPlayResItem.updatePlayProgress(progress);
        }
    }

    /**
     * 更新播放状态监听
     */
    public void updatePlayStateChange(IPlayStatusChange statusChange) {
        // Swaps only the callback; the playback itself is not touched.
        if (statusChange != mPlayStateChange) {
            this.mPlayStateChange = statusChange;
        }
    }

    /**
     * 播放停止事件
     */
    private void onPlayerStopEvent() {
        // The play time and duration sent here are the values from the most recent onProgress.
        if (mCurPlayResItem != null) {
            mCurPlayResItem.updatePlayState(PlayState.READY);
        }

        if (mPlayerControllerListener != null) {
            mPlayerControllerListener.onPlayerStop(mCurPlayResItem,
                    mPlayingIndex, mCurPlayTime, mDuration, mUserClickPlay);
        }
    }


    /***
     * 返回当前播放对象
     */
    public IPlayResItem getCurPlayResItem() {
        return mCurPlayResItem;
    }


    @Override
    public void onPrepareStart() {
        Logger.log().e(TAG, "exoplayer: onPrepareStart");
        changePlayStatus(PlayState.OPENING);
    }

    @Override
    public void onPrepared() {
        Logger.log().e(TAG, "exoplayer: onPrepared");
        // A successful prepare refills the budget, so only failures in a row use it up.
        mRetryTimes = MAX_RETRY_TIMES;
        changePlayStatus(PlayState.PLAYING);
    }

    @Override
    public void onProgress(int curPosition, int duration) {
        mCurPlayTime = curPosition;
        // When the position passes the reported duration, the item's own duration is used instead,
        // truncated to int.
        if (curPosition > duration) {
            duration = (int) mCurPlayResItem.getDuration();
        }
        mDuration = duration;
        // Non-positive values report 0 and avoid a division by zero; for example, 30 of 120 gives
        // 30 * 100 / 120 = 25 with integer division.
        if (curPosition > 0 && duration > 0) {
            int progress = curPosition * 100 / duration;
            Logger.log().e(TAG, "onProgress: " + progress);
            changePlayProgress(progress);
        } else {
            changePlayProgress(0);
        }
    }

    @Override
    public void onCompleted() {
        Logger.log().e(TAG, "exoplayer: onCompleted");
        // The UI is reset and the listener notified before moving on; a null listener always
        // allows the next item.
        onPlayerStop();
        onPlayerStopEvent();

        // 如果当前回调提供需要，则检查是否可以播放下一首
        if (mPlayerControllerListener == null || mPlayerControllerListener.canPlayNext(mPlayingIndex + 1)) {
            playNext();
        }
    }

    @Override
    public void onStopped() {
        Logger.log().e(TAG, "exoplayer: onStopped");
        // Resets only the UI state; no event is sent to the controller listener from this
        // callback.
        onPlayerStop();
    }

    @Override
    public void onRelease() {
        Logger.log().e(TAG, "exoplayer: onRelease");
        onPlayerStop();
    }

    @Override
    public void onPaused() {
        Logger.log().e(TAG, "exoplayer: onPaused");
        changePlayStatus(PlayState.PAUSED);
    }

    @Override
    public void onResumed() {
        Logger.log().e(TAG, "exoplayer: onResumed");
        changePlayStatus(PlayState.PLAYING);
    }

    @Override
    public void onError(int error) {
        Logger.log().e(TAG, "exoplayer: onError");
        // The error code is not used: every error takes the same retry path.
        onPlayerError();
    }

    @Override
    public void onBufferingStart() {
        // Buffering callbacks only log and change no state.
        Logger.log().e(TAG, "exoplayer: onBufferingStart");
    }

    @Override
    public void onBufferingEnd() {
        Logger.log().e(TAG, "exoplayer: onBufferingEnd");
    }

    @Override
    public void onBufferingUpdate(int percent, int currentPosition, int totalPosition, int bps) {
        Logger.log().e(TAG, "exoplayer: onBufferingUpdate");
    }

    @Override
    public void onSeekComplete() {
        Logger.log().e(TAG, "exoplayer: onSeekComplete");
    }
}
