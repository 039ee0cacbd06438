/*
 * Sends DTMF tones for the keypad fragment to the current call via TelecomAdapter and echoes each
 * sent digit back to it. It registers with CallList on construction but ignores its callbacks;
 * destroy removes that registration.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.content.Context;

import com.iflytek.lib.view.IBasePresenter;

public class InCallKeypadPresenter implements CallList.OnCallInfoChangeListener, IBasePresenter {

    private Context mContext;
    private InCallKeypadFragment mViewImpl;

    public InCallKeypadPresenter(Context mContext, InCallKeypadFragment mViewImpl) {
        this.mContext = mContext;
        this.mViewImpl = mViewImpl;
        CallList.getInstance().addOnCallInfoChangeListener(this);
    }

    /**
     * 播放DTMF
     *
     * @param digit
     */
    public void playDtmfTone(char digit) {
        CallInfo callInfo = CallList.getInstance().getCurCall();
        // With no current call, a key press neither sounds nor appears in the number field.
        if (callInfo != null) {
            TelecomAdapter.getInstance().playDtmfTone(callInfo.getCallId(), digit);
            mViewImpl.onUpdateSendKey(digit);
        }
    }

    /**
     * 停止DTMF
     */
    public void stopDtmfTone() {
        CallInfo callInfo = CallList.getInstance().getCurCall();
        // Stops the tone on whichever call is current when the key is released.
        if (callInfo != null) {
            TelecomAdapter.getInstance().stopDtmfTone(callInfo.getCallId());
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
    }

    @Override
    public void onCallInfoChange(CallInfo callInfo) {

    }

    @Override
    public void onCallListChange() {

    }
}
