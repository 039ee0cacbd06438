/*
 * Answers or rejects the current call through TelecomAdapter. As a CallList listener, it also
 * moves the host activity to the answered layout once a call becomes active. It registers itself
 * in the constructor and unregisters in destroy.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.content.Context;

import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.lib.view.IBasePresenter;

public class InCallAnswerPresenter implements CallList.OnCallInfoChangeListener, IBasePresenter {

    /**
     * Starts at the int default of 0; onCallInfoChange compares new states against it.
     */
    private int mCallInfoState;

    private Context mContext;
    private InCallAnswerFragment mViewImpl;

    public InCallAnswerPresenter(Context context, InCallAnswerFragment impl) {
        this.mContext = context;
        this.mViewImpl = impl;

        CallList.getInstance().addOnCallInfoChangeListener(this);
    }

    public void answerCall(int videoState) {
        CallInfo curCall = CallList.getInstance().getCurCall();
        // With no current call nothing reaches telecom, but the event is still logged.
        if (curCall != null) {
            TelecomAdapter.getInstance().answer(curCall.getCallId(), videoState);
        }
        StatsHelper.onOptEvent("FT79018", null);
    }

    public void rejectCall() {
        CallInfo curCall = CallList.getInstance().getCurCall();
        if (curCall != null) {
            TelecomAdapter.getInstance().reject(curCall.getCallId(), false, null);
        }
        StatsHelper.onOptEvent("FT79017", null);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void destroy() {
        CallList.getInstance().removeOnCallInfoChangeListener(this);
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void onCallInfoChange(CallInfo callInfo) {
        if (callInfo != null) {
            // Acts only on a change into an active state, and casts the host to InCallActivity to
            // switch fragments.
            if (mCallInfoState != callInfo.getState() && callInfo.isActiveState()) {
                ((InCallActivity) mViewImpl.getActivity()).switchAnsweredFragment();
            }

            mCallInfoState = callInfo.getState();
        }
    }

    @Override
    public void onCallListChange() {
        // A list change re-checks the current call.
        onCallInfoChange(CallList.getInstance().getCurCall());
    }
}
