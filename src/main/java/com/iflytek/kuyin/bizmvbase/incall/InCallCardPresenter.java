/*
 * Backs the in-call card's speaker, keypad and hang-up controls. The fragment calls into it, and
 * it drives TelecomAdapter and logs a stats event chosen by whether the current call is dialing.
 * It also echoes audio route changes back to the view. The constructor registers it with the
 * CallList and AudioModeManager singletons, so destroy must be called to unregister it.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telecom.CallAudioState;

import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.lib.view.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class InCallCardPresenter implements AudioModeManager.OnCallAudioStateChangedListener,
        CallList.OnCallInfoChangeListener, IBasePresenter {

    private Context mContext;
    private InCallCardFragment mViewImpl;

    public InCallCardPresenter(Context mContext, InCallCardFragment mViewImpl) {
        this.mContext = mContext;
        this.mViewImpl = mViewImpl;
        CallList.getInstance().addOnCallInfoChangeListener(this);
        AudioModeManager.getInstance().addListener(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void switchSpeaker(boolean isOn) {
        // When the supported route mask includes Bluetooth the tap does nothing, so neither the
        // route nor the stats event changes.
        if ((AudioModeManager.getInstance().getSupportedRouteMask() & CallAudioState.ROUTE_BLUETOOTH) != 0) {
            return;//点击扬声器，蓝牙支持时跳过更新
        }
        Map<String, String> map = new HashMap<>();
        int audioRoute = AudioModeManager.getInstance().getRoute();
        // Toggles between speaker and wired/earpiece: any route other than speaker becomes speaker
        // with d_result "0", and speaker goes back with "1". The speaker button is redrawn later
        // through onRouteChange, not here.
        if (audioRoute != CallAudioState.ROUTE_SPEAKER) {
            audioRoute = CallAudioState.ROUTE_SPEAKER;
            map.put("d_result", "0");//打开
        } else {
            audioRoute = CallAudioState.ROUTE_WIRED_OR_EARPIECE;
            map.put("d_result", "1");//关闭
        }
        TelecomAdapter.getInstance().setAudioRoute(audioRoute);

        CallInfo callInfo = CallList.getInstance().getCurCall();
        // A missing current call falls into the answered-view event.
        if (callInfo != null && callInfo.isDialingState()) {
            StatsHelper.onOptEvent("FT79006", map);//拨号视图
        } else {
            StatsHelper.onOptEvent("FT79012", map);//接听视图
        }
    }

    /**
     * 显示键盘
     *
     * @param isShow
     */
    public void showKeypadFragment(boolean isShow) {
        Map<String, String> map = new HashMap<>();
        map.put("d_result", isShow ? "0" : "1");//打开：0  关闭：1

        CallInfo callInfo = CallList.getInstance().getCurCall();
        // Without a current call no stats event is sent, but the keypad is still toggled below.
        if (callInfo != null) {
            if (callInfo.isDialingState()) {
                StatsHelper.onOptEvent("FT79005", map);//拨号视图
            } else {
                StatsHelper.onOptEvent("FT79011", map);//接听视图
            }
        }

        // getActivity is null once the fragment is detached; the cast assumes the host activity is
        // InCallActivity.
        if (mViewImpl.getActivity() != null) {
            ((InCallActivity) mViewImpl.getActivity()).showKeypadFragment(isShow);
        }
        mViewImpl.onUpdateKeypad(isShow);
    }

    //拒绝来电或挂断当前通话
    public void rejectCall() {
        CallInfo callInfo = CallList.getInstance().getCurCall();
        if (callInfo != null) {
            // Active or dialing calls are disconnected; every other state goes through reject with
            // the extra arguments false and null.
            if (callInfo.isActiveState() || callInfo.isDialingState()) {
                TelecomAdapter.getInstance().disconnect(callInfo.getCallId());
            } else {
                TelecomAdapter.getInstance().reject(callInfo.getCallId(), false, null);
            }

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
        CallList.getInstance().removeOnCallInfoChangeListener(this);
        AudioModeManager.getInstance().removeListener(this);
    }

    @Override
    public void onMutedChange(boolean isMuted) {

    }

    @Override
    public void onCallListChange() {
        // onCallInfoChange is empty in this presenter, so call-list changes have no visible effect
        // here.
        onCallInfoChange(CallList.getInstance().getCurCall());//回调一次 触发一次
    }

    @Override
    public void onCallInfoChange(CallInfo callInfo) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRouteChange(int route) {
        // Only the speaker route selects the speaker button; any other route clears it.
        mViewImpl.onUpdateSpeaker(route == CallAudioState.ROUTE_SPEAKER);
    }

    @Override
    public void onSupportedRouteMask(int supportedRouteMask) {

    }


}
