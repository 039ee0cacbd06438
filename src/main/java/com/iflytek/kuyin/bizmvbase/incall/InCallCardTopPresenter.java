/*
 * Drives the mute, hold and call-recording buttons of the top card. User actions come from
 * InCallCardTopFragment and go to TelecomAdapter or a lazily built CallRecorder, each logged as a
 * stats event. Call-list and audio callbacks from the singletons flow back through
 * onCallInfoChange and onMutedChange to refresh the fragment. Recording may be requested before
 * the call is active; onCallInfoChange then finishes it once the call becomes active. Recording is
 * stopped when the call list empties or the presenter is destroyed.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.content.Context;

import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class InCallCardTopPresenter implements AudioModeManager.OnCallAudioStateChangedListener,
        CallList.OnCallInfoChangeListener, IBasePresenter {

    private static final String TAG = "InCallCardTopPresenter";

    private Context mContext;
    private InCallCardTopFragment mViewImpl;
    /**
     * Created on the first record click and kept for the presenter's lifetime, so its state can
     * decide between start and stop.
     */
    private CallRecorder mRecorder;

    public InCallCardTopPresenter(Context mContext, InCallCardTopFragment mViewImpl) {
        this.mContext = mContext;
        this.mViewImpl = mViewImpl;
        CallList.getInstance().addOnCallInfoChangeListener(this);
        AudioModeManager.getInstance().addListener(this);
    }

    /**
     * 静音
     */
    public void switchMuted(boolean isOn) {
        Map<String, String> map = new HashMap<>();
        // The result comes from the state before toggling: currently muted gives "0" and then
        // unmutes, unmuted gives "1" and then mutes.
        map.put("d_result", AudioModeManager.getInstance().isMuted() ? "0" : "1");//开启：1 关闭：0

        CallInfo callInfo = CallList.getInstance().getCurCall();
        if (callInfo != null) {
            if (callInfo.isDialingState()) {
                StatsHelper.onOptEvent("FT79003", map);//拨号视图
            } else {
                StatsHelper.onOptEvent("FT79009", map);//接听视图
            }
        }

        // Toggles from AudioModeManager's own state; the fragment's button follows through
        // onMutedChange.
        TelecomAdapter.getInstance().setMuted(!AudioModeManager.getInstance().isMuted());
    }

    /**
     * 保持状态切换
     */
    public void switchHold(boolean isHold) {
        Map<String, String> map = new HashMap<>();

        CallInfo callInfo = CallList.getInstance().getCurCall();
        if (callInfo != null) {
            // Hold or unhold is chosen from the current call's holding state. Without a current
            // call nothing reaches telecom, yet the event below is still logged with an empty map.
            if (!callInfo.isHoldingState()) {
                TelecomAdapter.getInstance().hold(callInfo.getCallId());
                map.put("d_action", "0");//切换保持
                Logger.log().e(TAG, "通话保持");
            } else {
                TelecomAdapter.getInstance().unhold(callInfo.getCallId());
                map.put("d_action", "1");//解除保持
                Logger.log().e(TAG, "通话解除保持");
            }
        }
        StatsHelper.onOptEvent("FT79014", map);//接听视图
    }

    //添加来电
    public void addCall() {
        TelecomAdapter.getInstance().startDialActivity();
    }

    /**
     * 点击开始或者停止录音
     */
    public void clickStartOrStopRecord() {
        // The listener maps recorder progress onto the fragment. Prepare and start mark the button
        // as recording with a preparing or normal label, time ticks update the timer, and stop and
        // error reset the button.
        if (mRecorder == null) {
            mRecorder = new CallRecorder();
            mRecorder.setOnCallRecordListener(new CallRecorder.OnCallRecordListener() {
                @Override
                public void onStop(String path) {
                    // A null or empty path is still forwarded, so the fragment resets the button
                    // without showing a toast.
                    if (StringUtil.isNotEmpty(path)) {
                        mViewImpl.onUpdateStopTip(String.format("录音文件已保存在本地%1$s文件夹下", path));
                    } else {
                        mViewImpl.onUpdateStopTip(path);
                    }
                }

                @Override
                public void onError(String error) {
                    mViewImpl.onUpdateErrorTip(error);
                }

                @Override
                public void onStart() {
                    mViewImpl.onUpdateRecord(true);
                    mViewImpl.onUpdateRecordTip("录音");
                }

                @Override
                public void onPrepare() {
                    mViewImpl.onUpdateRecord(true);
                    mViewImpl.onUpdateRecordTip("准备中");
                }

                @Override
                public void onRecordTime(String durationTime) {
                    mViewImpl.onUpdateDurationTv(durationTime);
                }

            });
        }
        CallInfo callInfo = CallList.getInstance().getCurCall();
        CallRecorder.State recordState = mRecorder.getState();
        Map<String, String> map = new HashMap<>();//录音开始 结果上报时使用
        // Starts when a call exists and the recorder is in none of PREPARE, PREPARED or RECORDING;
        // otherwise, including when there is no call, it stops.
        if (callInfo != null && recordState != CallRecorder.State.PREPARE
                && recordState != CallRecorder.State.PREPARED
                && recordState != CallRecorder.State.RECORDING) {//空闲可录音 活动状态停止
            // The flag is true for a call that is not yet active, e.g. dialing; onCallInfoChange
            // later calls autoRecord once the call turns active.
            mRecorder.startRecord(mContext, !callInfo.isActiveState(), callInfo.getNumber(), "通话录音");
            map.put("d_result", "0");//开始录音
        } else {
            mRecorder.stopRecord();
            map.put("d_result", "1");//停止录音
        }

        if(callInfo != null && callInfo.isDialingState()) {
            StatsHelper.onOptEvent("FT79004", map);//拨号界面
        } else {
            StatsHelper.onOptEvent("FT79010", map);//接听界面
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void destroy() {
        AudioModeManager.getInstance().removeListener(this);
        CallList.getInstance().removeOnCallInfoChangeListener(this);

        // Stops any recording so it does not continue after the card is gone.
        if (mRecorder != null)
            mRecorder.stopRecord();
    }

    @Override
    public void onMutedChange(boolean isMuted) {
        mViewImpl.onUpdateMuted(isMuted);//静音 与系统变化同步
    }

    @Override
    public void onCallListChange() {
        onCallInfoChange(CallList.getInstance().getCurCall());//回调一次 触发一次
        // Stops recording once the last call has left the list.
        if (CallList.getInstance().isEmptyCall() && mRecorder != null) mRecorder.stopRecord();
    }

    @Override
    public void onCallInfoChange(CallInfo callInfo) {
        mViewImpl.onUpdateAddCall(!CallList.getInstance().canAddCall());
        // With several calls the hold button becomes an enabled switch button (status 1), whatever
        // the current call's state. In the single-call case a null call leaves the button
        // unchanged.
        if (CallList.getInstance().isMultiple()) {//多路通话
            mViewImpl.onUpdateHold(1, "切换");
        } else {
            //保持活动状态，切换View
            if (callInfo != null) {
                if (callInfo.isActiveState()) {//活跃通话状态
                    mViewImpl.onUpdateHold(1, "保持");
                } else if (callInfo.isHoldingState()) {//通话保持
                    mViewImpl.onUpdateHold(2, "正在保持");
                } else {//通话非活跃状态（如拨号等）
                    mViewImpl.onUpdateHold(0, "保持");
                }
            }
        }

        if (mRecorder != null) {
            CallRecorder.State recordState = mRecorder.getState();
            if (callInfo != null && callInfo.isActiveState()) {//处于激活状态
                // Only a recorder still waiting in PREPARE or PREPARED is started here; one
                // already recording or idle is left alone.
                if (recordState == CallRecorder.State.PREPARE || recordState == CallRecorder.State.PREPARED) {//准备录音
                    mRecorder.autoRecord();
                }
            }
        }
    }

    @Override
    public void onRouteChange(int route) {

    }

    @Override
    public void onSupportedRouteMask(int supportedRouteMask) {

    }


}
