package com.iflytek.kuyin.bizmvbase.incall;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.GatewayInfo;
import android.telecom.InCallService;
import android.telecom.PhoneAccountHandle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.TimeUtil;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.List;

/**
 * Wraps one telecom Call. It keeps the call's id, number and caller labels, and reports each
 * callback to CallList as a state change.
 */
@TargetApi(23)
public class CallInfo {
    private final static String TAG= "InCallInfo";
    private Call mCall;
    private CallInfoCallBack mCallBack;
    private String mCallId;//通话id
    private String mCity;//号码归属
    private String mType;//号码类型
    private String mNumber;//电话号码
    private String mName;//名字
    private String mPhotoUri;

    private int mCallState;//记录的状态 不是实时状态，只是用来识别状态切换。

    /**
     * Previous recorded state; it is compared with mCallState to find transitions.
     */
    private int mCallLastState;


    /**
     * One change can fire several events. Holding to Active reports unhold first and then active.
     */
    private void notifyStateChange() {
        if (mCallLastState == Call.STATE_HOLDING && mCallState == Call.STATE_ACTIVE) {//Holding--->Active
            CallList.getInstance().onCallStateUnHold(this);
        }

        if (mCallLastState != Call.STATE_ACTIVE && mCallState == Call.STATE_ACTIVE) {//XX--->Active
            CallList.getInstance().onCallStateActive(this);
        }

        if (mCallLastState != Call.STATE_HOLDING && mCallState == Call.STATE_HOLDING) {//XX--->Holding
            CallList.getInstance().onCallStateHold(this);
        }
    }

    private void updateCallState() {
        // The last state must be saved before the new one is read, or no transition is ever seen.
        // CallList gets onCallStateChange on every callback, even when the state is the same.
        mCallLastState = mCallState;
        mCallState = getState();
        notifyStateChange();
        updateCallDetail();
        CallList.getInstance().onCallStateChange(this);
    }

    /**
     * Almost every callback rereads the state and number and reports to CallList, whatever
     * actually changed.
     */
    class CallInfoCallBack extends Call.Callback {
        /**
         * Invoked when the state of this {@code Call} has changed. See {@link #getState()}.
         *
         * @param call  The {@code Call} invoking this method.
         * @param state The new state of the {@code Call}.
         */
        @Override
        public void onStateChanged(Call call, int state) {
            Logger.log().e(TAG, "onStateChanged:call=" + call + ",state" + state);
            updateCallState();
        }

        /**
         * Invoked when the parent of this {@code Call} has changed.
         *
         * @param call        The {@code Call} invoking this method.
         * @param newParent   The new parent of the {@code Call}.
         */
        @Override
        public void onParentChanged(Call call, Call newParent) {
            Logger.log().e(TAG, "onParentChanged:call=" + call + ",parent" + newParent);
            updateCallState();
        }

        /**
         * Invoked when the children of this {@code Call} have changed.
         *
         * @param call     The {@code Call} invoking this method.
         * @param children The new children of the {@code Call}.
         */
        @Override
        public void onChildrenChanged(Call call, List<Call> children) {
            Logger.log().e(TAG, "onChildrenChanged:call=" + call + ",children" + children);
            updateCallState();
        }

        /**
         * Invoked when the details of this {@code Call} have changed.
         *
         * @param call    The {@code Call} invoking this method.
         * @param details A {@code Details} object describing the {@code Call}.
         */
        @Override
        public void onDetailsChanged(Call call, Call.Details details) {
            Logger.log().e(TAG, "onDetailsChanged:call=" + call + ",details" + details);
            updateCallState();
        }

        /**
         * Invoked when the text messages that can be used as responses to the incoming
         * call are loaded from the relevant database.
         * See {@link #getCannedTextResponses()}.
         *
         * @param call                  The {@code Call} invoking this method.
         * @param cannedTextResponses   The text messages useable as responses.
         */
        @Override
        public void onCannedTextResponsesLoaded(Call call, List<String> cannedTextResponses) {
            Logger.log().e(TAG, "onCannedTextResponsesLoaded:call=" + call + ",cannedTextResponses" + cannedTextResponses);
            updateCallState();
        }

        /**
         * Invoked when the post-dial sequence in the outgoing call has reached a pause character.
         *
         * @param call                      The {@code Call} invoking this method.
         * @param remainingPostDialSequence The post-dial digits that were dialed after the pause.
         */
        @Override
        public void onPostDialWait(Call call, String remainingPostDialSequence) {
            Logger.log().e(TAG, "onPostDialWait:call=" + call + ",remainingPostDialSequence" + remainingPostDialSequence);
            // Post-dial waits do not refresh the state or notify CallList.
            super.onPostDialWait(call, remainingPostDialSequence);
        }

        /**
         * Invoked when the video call changes.
         *
         * @param call            The {@code Call} invoking this method.
         * @param videoCall       The {@code InCallService.VideoCall}.
         */
        @Override
        public void onVideoCallChanged(Call call, InCallService.VideoCall videoCall) {
            Logger.log().e(TAG, "onVideoCallChanged:call=" + call + ",videoCall" + videoCall);
            updateCallState();
        }

        /**
         * Invoked when the {@code Call} is destroyed; unregisters this callback.
         *
         * @param call The {@code Call} being destroyed.
         */
        @Override
        public void onCallDestroyed(Call call) {
            Logger.log().e(TAG, "onCallDestroyed:call=" + call);
            // Destroy only unregisters; no final change is reported to CallList from here.
            call.unregisterCallback(this);
        }

        /**
         * Invoked upon changes to the set of {@code Call}s with which this {@code Call} can be
         * conferenced.
         *
         * @param call                  The {@code Call} being updated.
         * @param conferenceableCalls   The {@code Call}s with which this {@code Call} can be
         *                              conferenced.
         */
        @Override
        public void onConferenceableCallsChanged(Call call, List<Call> conferenceableCalls) {
            Logger.log().e(TAG, "onCallDestroyed:call=" + call + ",conferenceableCalls" + conferenceableCalls);
            updateCallState();
        }

        /**
         * Invoked when the label of the call is set.
         *
         * @param call      the Call that we want to label
         * @param city      Details of where call is from
         * @param type      Details of what type the call is
         */
        public void onLabelChange(Call call, String city, String type){
            // Called by setLabel, not by the telecom framework, so CallList hears about the new
            // label after it is stored.
            Logger.log().e(TAG, ":call=" + call + ",city" + city +",type"+type);
            updateCallState();
        }

        /**
         * Invoked when the name and photo uri of the call is set.
         *
         * @param call         The call that we want to set the name and photo uri for
         * @param name         The name of the Call
         * @param photoUri     The photo uri of the Call
         */
        public void onNameAndPhotoChange(Call call, String name, String photoUri){
            // Called by setNameAndPhotoUri after the new values are stored.
            Logger.log().e(TAG, ":call=" + call + ",name" + name+",photoUri"+photoUri);
            updateCallState();
        }

    }

    public CallInfo(String callId, Call call) {
        // With an empty or blank id, or a null call, nothing is bound. mCall stays null, the state
        // helpers return false or defaults, and no callback is registered.
        if(StringUtil.isEmptyOrWhiteBlack(callId)||call==null){
                return;
        }
        mCallBack = new CallInfoCallBack();
        this.mCall = call;
        mCallId = callId;

        // mCallState is still 0 (STATE_NEW) here, so the last state starts as NEW and no
        // transition is reported during construction.
        mCallLastState = mCallState;
        mCallState = call.getState();

        mCall.registerCallback(mCallBack);
        updateCallDetail();
    }

    private void updateCallDetail() {
        Call.Details details = mCall.getDetails();
        // The number is the scheme-specific part of the handle: "tel:12345" gives "12345". A null
        // handle keeps the previous number.
        Uri number = details.getHandle();
        updateCallNumber(number);
    }

    private void updateCallNumber(Uri uri) {
        if(uri!=null) {
            mNumber = uri.getSchemeSpecificPart();
        }
    }

    public String getCallId() {
        return mCallId;
    }

    public Call getCall() {
        return mCall;
    }

    public void setLabel(String city, String type){
        // Both values are stored before the callback, so CallList reads the new label when it is
        // notified.
        mCity=city;
        mType=type;
        mCallBack.onLabelChange(mCall,city,type);
    }

    public void setNameAndPhotoUri(String name,String photoUri){
        mName=name;
        mPhotoUri=photoUri;
        mCallBack.onNameAndPhotoChange(mCall,name,photoUri);
    }

    public String getNumber(){
        return mNumber;
    }

    public String getName() {
        return mName;
    }

    public String getPhotoUri() {
        return mPhotoUri;
    }

    public String getLabel() {
        // Empty or blank parts are skipped. City "A" and type "B" give "AB"; when both are empty
        // the fixed unknown text is returned.
        if(StringUtil.isEmptyOrWhiteBlack(mCity) && StringUtil.isEmptyOrWhiteBlack(mType)) return "未知";
        if(StringUtil.isEmptyOrWhiteBlack(mType)) return mCity;
        if(StringUtil.isEmptyOrWhiteBlack(mCity)) return mType;
        return mCity+mType;
    }

    /**
     * Ringing shows nothing. Dialing shows text in white at about half alpha. Every other state
     * uses solid white.
     */
    public CharSequence getConnectTimeStr() {
        String connectTimeStr;
        if (isRingingState()) {
            //振铃
            return "";
        } else if (isDialingState()) {
            //呼叫中
            connectTimeStr = "正在呼叫";
            SpannableStringBuilder style = new SpannableStringBuilder(connectTimeStr);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#7FFFFFFF")), 0, connectTimeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return style;
        } else {
            connectTimeStr = "通话中";
            if(isDisconnectingState()){
                connectTimeStr = "正在挂断";
            }else if(isDisconnectedState()){
                //连接结束
                connectTimeStr = "通话结束";
            }else if(isConnectingState()){
                //连接中
                connectTimeStr = "连接中";
            }else if(isHoldingState()){
                //保持
                connectTimeStr = "保持";
            }else if (isActiveState()) {
                //活跃（主动）状态
                long connectMills = getConnectTimeMillis();
                // An active call with no connect time yet still reads as calling.
                if (connectMills <= 0) {
                    connectTimeStr = "正在呼叫";
                } else {
                    if (mCall != null) {
                        // Elapsed seconds are now minus the connect time, divided by 1000. For
                        // example, 125,400 ms gives 125.
                        connectTimeStr = TimeUtil.convertSecondsToTime((System.currentTimeMillis() - getConnectTimeMillis()) / 1000);
                    } else {
                        connectTimeStr = "通话中";
                    }
                }
            }
            SpannableStringBuilder style = new SpannableStringBuilder(connectTimeStr);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, connectTimeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return style;
        }
    }

    public long getConnectTimeMillis() {
        // With no call bound, these getters fall back to 0, null or STATE_NEW instead of throwing.
        return mCall != null ? mCall.getDetails().getConnectTimeMillis() : 0;
    }

    public int getState() {
        return mCall != null ? mCall.getState() : Call.STATE_NEW;
    }
    public boolean isNewState(){
        return mCall != null && mCall.getState() == Call.STATE_NEW;
    }
    public boolean isDialingState() {
        return mCall != null && mCall.getState() == Call.STATE_DIALING;

    }

    public boolean isRingingState() {
        return mCall != null && mCall.getState() == Call.STATE_RINGING;
    }

    public boolean isActiveState() {
        return mCall != null && mCall.getState() == Call.STATE_ACTIVE;
    }

    public boolean isHoldingState() {
        return mCall != null && mCall.getState() == Call.STATE_HOLDING;
    }

    public boolean isDisconnectingState() {
        return mCall != null && mCall.getState() == Call.STATE_DISCONNECTING;
    }

    public boolean isDisconnectedState() {
        return mCall != null && mCall.getState() == Call.STATE_DISCONNECTED;
    }

    public boolean isConnectingState() {
        return mCall != null && mCall.getState() == Call.STATE_CONNECTING;
    }
    
    public List<String> getCannedTextResponses() {
        return mCall == null ? null : mCall.getCannedTextResponses();
    }


    public boolean hasProperty(int property) {
        return mCall != null && mCall.getDetails().hasProperty(property);
    }


    public boolean isConference() {
        return hasProperty(Call.Details.PROPERTY_CONFERENCE);
    }


    public GatewayInfo getGatewayInfo() {
        return mCall == null ? null :  mCall.getDetails().getGatewayInfo();
    }


    public PhoneAccountHandle getAccountHandle() {
        return mCall == null ? null : mCall.getDetails().getAccountHandle();
    }


    public int getHandlePresentation() {
        return mCall == null ? 0 : mCall.getDetails().getHandlePresentation();
    }


    public String getCallerDisplayName() {
        return mCall == null ? null : mCall.getDetails().getCallerDisplayName();
    }


    public Bundle getIntentExtras() {
        return mCall == null ? null : mCall.getDetails().getIntentExtras();
    }


    public Bundle getExtras() {
        return mCall == null ? null : mCall.getDetails().getExtras();
    }
}
