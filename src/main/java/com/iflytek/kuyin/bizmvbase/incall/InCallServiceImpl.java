/*
 * Receives call events from the system telecom framework while it is bound. It registers itself
 * with TelecomAdapter from onCreate to onDestroy, passes added and removed calls to CallList,
 * opens the in-call screen for each new call, and forwards each audio state to AudioModeManager.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

/**
 * 系统 telecom 绑定的通话服务（本应用为默认拨号应用时）：把通话交给 CallList，音频状态交给
 * AudioModeManager，界面由 InCallManager 打开
 */
public class InCallServiceImpl extends InCallService {

    @Override
    public void onCreate() {
        super.onCreate();
        TelecomAdapter.getInstance().setInCallService(this);
    }

    @Override
    public void onCallAdded(Call call) {
        // The call goes into CallList before InCallManager runs, because onCallAdded looks its
        // info up there.
        CallList.getInstance().addCall(call);
        InCallManager.getInstance().onCallAdded(this, call);
    }

    @Override
    public void onCallRemoved(Call call) {
        CallList.getInstance().removeCall(call);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        AudioModeManager.getInstance().updateAudioMode(audioState.isMuted(), audioState.getRoute(), audioState.getSupportedRouteMask());
    }

    @Override
    public void onDestroy() {
        // Cleared before the service ends, so the adapter stops sending mute, route and dial
        // actions to it.
        TelecomAdapter.getInstance().setInCallService(null);
        super.onDestroy();
    }
}
