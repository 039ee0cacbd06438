/*
 * Single instance through which the screen acts on calls. Per-call actions look up the telecom
 * Call by id in CallList and do nothing when the id is unknown. Mute, audio route and adding a
 * call go through the InCallService that InCallServiceImpl sets on create and clears on destroy,
 * and do nothing while none is set.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;

/**
 * 通话操作适配器：把界面上的操作交给系统绑定的 InCallService 和对应的 telecom Call
 */
public class TelecomAdapter {

    private static TelecomAdapter instance;
    /**
     * Set and cleared by InCallServiceImpl; null while the system has not bound the service.
     */
    private InCallService mInCallService;

    private TelecomAdapter() {
    }

    public static synchronized TelecomAdapter getInstance() {
        if (instance == null) {
            instance = new TelecomAdapter();
        }
        return instance;
    }

    void setInCallService(InCallService service) {
        mInCallService = service;
    }

    /**
     * Null when the id is unknown or its info holds no Call.
     */
    private Call getCall(String callId) {
        CallInfo callInfo = CallList.getInstance().getCallInfo(callId);
        return callInfo == null ? null : callInfo.getCall();
    }

    public void answer(String callId, int videoState) {
        Call call = getCall(callId);
        if (call != null) {
            // videoState is passed to the system unchanged.
            call.answer(videoState);
        }
    }

    public void reject(String callId, boolean rejectWithMessage, String message) {
        Call call = getCall(callId);
        if (call != null) {
            // With rejectWithMessage, the given message goes along with the rejection.
            call.reject(rejectWithMessage, message);
        }
    }

    public void disconnect(String callId) {
        Call call = getCall(callId);
        if (call != null) {
            call.disconnect();
        }
    }

    public void hold(String callId) {
        Call call = getCall(callId);
        if (call != null) {
            call.hold();
        }
    }

    public void unhold(String callId) {
        Call call = getCall(callId);
        if (call != null) {
            call.unhold();
        }
    }

    public void playDtmfTone(String callId, char digit) {
        Call call = getCall(callId);
        if (call != null) {
            // The tone keeps playing until stopDtmfTone is called for the same call.
            call.playDtmfTone(digit);
        }
    }

    public void stopDtmfTone(String callId) {
        Call call = getCall(callId);
        if (call != null) {
            call.stopDtmfTone();
        }
    }

    public void setMuted(boolean muted) {
        if (mInCallService != null) {
            mInCallService.setMuted(muted);
        }
    }

    public void setAudioRoute(int route) {
        if (mInCallService != null) {
            mInCallService.setAudioRoute(route);
        }
    }

    /**
     * 没有绑定的服务时不能加入新通话
     */
    public boolean canAddCall() {
        // Without a bound service no call can be added, whatever the system would allow.
        return mInCallService != null && mInCallService.canAddCall();
    }

    /**
     * 打开系统拨号盘添加一路通话
     */
    public void startDialActivity() {
        if (mInCallService != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failure to start the dialer, such as no app handling ACTION_DIAL, is only printed.
            try {
                mInCallService.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
