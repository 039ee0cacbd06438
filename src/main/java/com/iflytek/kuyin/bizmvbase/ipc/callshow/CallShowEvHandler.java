/*
 * Tracks phone call state inside a service and drives the caller-show float view from it.
 * MyReceiver turns a state-change broadcast into onPhoneStateChanged, using the live
 * TelephonyManager state. That method records the last state in mLastPhoneState and classifies the
 * call in mCallType. It then shows or dismisses the float view and asks PhoneShowUpdateManager for
 * a real-time update, whose result comes back through mUpdateShowListener. onDestroy must be
 * called so the receiver is unregistered.
 */
package com.iflytek.kuyin.bizmvbase.ipc.callshow;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.kuyin.bizmvbase.ipc.floatview.FloatViewLocalManager;
import com.iflytek.kuyin.bizmvbase.services.PhoneNumberLocManager;
import com.iflytek.kuyin.bizmvbase.update.task.OnRealTimeUpdateShowListener;
import com.iflytek.kuyin.bizmvbase.update.task.PhoneShowUpdateManager;
import com.iflytek.lib.basefunction.daemon.StartForeNotificationUtil;
import com.iflytek.lib.utility.BroadcastHelper;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.phoneshow.PhoneType;
import com.iflytek.lib.utility.phoneshow.RomUtil;

import java.util.Timer;
import java.util.TimerTask;

class CallShowEvHandler {
    public static final String TAG = "CallShowEvHandler";

    private static final int ID_NOTIFICATION = 21111;

    private MyReceiver mOutgoingCallReceiver;
    private Service mService;
    /**
     * 0 for a call treated as incoming and 1 for outgoing. The ring broadcast or an OPPO off-hook
     * from idle sets it to 1; it is reset to 0 on ringing and after hang-up.
     */
    private int mCallType = 0;


    // 初始为未知状态，与挂断状态(0)区分
    private int mLastPhoneState = -1;
    /**
     * Daemon timer that hides the outgoing-call float view after 10 seconds; it is cancelled and
     * cleared on hang-up or before a new one is scheduled.
     */
    private Timer mDismissTimer;

    /**
     * Called directly on ringing and also by PhoneShowUpdateManager when a real-time update ends.
     * A successful update shows the float view only while the phone is ringing, or off-hook on an
     * outgoing call, so a result that arrives after hang-up is ignored. A failed update dismisses
     * the view with reason code 2.
     */
    private  OnRealTimeUpdateShowListener mUpdateShowListener = new OnRealTimeUpdateShowListener() {
        @Override
        public void onUpdateComplete(boolean complete, String realPhoneNumber, boolean isDirect) {
            Logger.log().e(TAG, "更新完成: " + complete);
            if (complete) {
                Logger.log().e(TAG, "电话状态: " + mLastPhoneState + " call type:" + mCallType);

                if (mLastPhoneState == TelephonyManager.CALL_STATE_RINGING ||
                        ((mCallType == 1) && mLastPhoneState == TelephonyManager.CALL_STATE_OFFHOOK)) {
                    FloatViewLocalManager.getInstance().startFloatViewService(mService.getApplicationContext(),
                            realPhoneNumber, mCallType, isDirect);


                    if (mCallType == 1)
                    {
                        // Any earlier timer is cancelled first so that only one dismissal is
                        // pending; the outgoing-call view is then hidden 10 * 1000 ms after it is
                        // shown.
                        if (null != mDismissTimer) {
                            mDismissTimer.cancel();
                            mDismissTimer.purge();
                            mDismissTimer = null;
                        }
                        // 10 秒后自动关闭悬浮窗
                        mDismissTimer = new Timer("dismiss", true);
                        mDismissTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                FloatViewLocalManager.getInstance().dismissFloatView(2,
                                        "延迟消失了");
                            }
                        }, 10 * 1000);
                    }
                }
            } else {
                FloatViewLocalManager.getInstance().dismissFloatView(2,
                        "不能展示了");
            }
        }
    };


    /**
     * Listens for six app-level actions, from this app only (BroadcastHelper.registerReceiver).
     */
    CallShowEvHandler(Service service) {
        mService = service;

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("kyls.action.phone.ring");
        intentFilter.addAction("kyls.action.phone.state.changed");
        intentFilter.addAction("action_push_update_show");
        intentFilter.addAction("kyls.action.update.phone.show.complete");
        intentFilter.addAction("kyls.action.phone.show.downloaded.success");
        intentFilter.addAction("kyls.action.phone.show.download.failed");

        mOutgoingCallReceiver = new MyReceiver();
        BroadcastHelper.registerReceiver(service, mOutgoingCallReceiver, intentFilter);
    }

    void updateContactShowDaily(String who, boolean immediatelly, boolean isSetting) {
        Logger.log().e(TAG, "开始检查来电秀更新: token:" + who);

        // 来电秀更新器
        PhoneShowUpdateManager.getInstance().startCheck(mService.getApplicationContext(), who, immediatelly, isSetting);
    }

    void onDestroy() {
        if (null != mOutgoingCallReceiver) {
            mService.unregisterReceiver(mOutgoingCallReceiver);
            mOutgoingCallReceiver = null;
        }
    }

    private void setLastPhoneState(int lastPhoneState) {
        mLastPhoneState = lastPhoneState;
    }

    /**
     * Each case returns early when the state equals mLastPhoneState, so a repeated notification
     * does nothing. For example, RINGING then OFFHOOK on an incoming call dismisses the view,
     * while IDLE then OFFHOOK on an OPPO phone marks the call as outgoing and requests an update.
     */
    private void onPhoneStateChanged(int state, String incomingNumber) {
        Logger.log().e(TAG, "电话状态:state:" + state + "," + incomingNumber);

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                mCallType = 0;

                if (mLastPhoneState == TelephonyManager.CALL_STATE_RINGING) {        // 状态未变则返回
                    return;
                }

                {
                    // Makes sure the phone-number location database exists before the show starts,
                    // and forces its creation when it is missing.
                    if (!PhoneNumberLocManager.getInstance(mService.getApplicationContext()).checkTelNoDBExists()) { // 没有库，创建库
                        PhoneNumberLocManager.getInstance(mService.getApplicationContext()).initTelNoDB(true);        // 强制初始化
                    }
                }

                // From API 18 the service runs in the foreground with a notification while
                // ringing; the IDLE case removes it even for a repeated IDLE, since that happens
                // before the duplicate check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && mService != null) {
                    Notification notification = StartForeNotificationUtil.createNotification(mService.getApplicationContext());
                    mService.startForeground(ID_NOTIFICATION, notification);
                }

                {

                    Logger.log().d(TAG, "PhoneState : CALL_STATE_RINGING");

                    setLastPhoneState(TelephonyManager.CALL_STATE_RINGING);

                    // Normalises the number by removing dashes, whitespace and any "+86", so the
                    // update gets bare digits; for example "+86 123-4567" becomes "1234567".
                    if (null != mService && !TextUtils.isEmpty(incomingNumber)) {
                        incomingNumber = incomingNumber.replaceAll("-", "");
                        incomingNumber = incomingNumber.replaceAll("\\s","");
                        incomingNumber = incomingNumber.replaceAll("\\+86","");



                    }

                    // Shows the float view at once, because mLastPhoneState is already RINGING,
                    // and then requests a real-time update that may call the listener again.
                    if (null != mUpdateShowListener) {
                        mUpdateShowListener.onUpdateComplete(true, incomingNumber, false);
                    }
                    updateShowRealTime(incomingNumber, state);
                }
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && mService != null) {
                    mService.stopForeground(true);
                }

                if (mLastPhoneState == TelephonyManager.CALL_STATE_IDLE) {    // 判断电话状态是否已经改变
                    return;
                }

                Logger.log().d(TAG, "PhoneState : CALL_STATE_IDLE");
                setLastPhoneState(TelephonyManager.CALL_STATE_IDLE);

                // Hang-up cancels any pending dismissal, closes the view with reason code 0 and
                // then requests an update with state IDLE. mCallType is reset only after that
                // request, so the update still sees the type of the call that ended.
                if (null != mDismissTimer) {
                    mDismissTimer.cancel();
                    mDismissTimer.purge();
                    mDismissTimer = null;
                }

                FloatViewLocalManager.getInstance().dismissFloatView(0, "电话挂断了");


                // 更新来电秀
                updateShowRealTime(incomingNumber, state);

                mCallType = 0;
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (mLastPhoneState == TelephonyManager.CALL_STATE_OFFHOOK) {    // 判断电话状态是否已经改变
                    return;
                }

                // 呼出：从未知或挂断状态直接进入摘机（仅 OPPO 机型）
                if ((mLastPhoneState == -1 || mLastPhoneState == TelephonyManager.CALL_STATE_IDLE) &&
                        RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_OPPO) {
                    mCallType = 1;
                }

                Logger.log().d(TAG, "PhoneState : CALL_STATE_OFFHOOK");
                setLastPhoneState(TelephonyManager.CALL_STATE_OFFHOOK);

                // Answering an incoming call (type 0) closes the view. An outgoing call instead
                // requests an update, and its listener shows the view because the state is now
                // OFFHOOK with type 1.
                if (mCallType == 0) {
                    FloatViewLocalManager.getInstance().dismissFloatView(2, "电话接通了");
                }else
                if (mCallType == 1) {
                    // 更新来电秀
                    updateShowRealTime(incomingNumber, state);
                }
                break;
        }
    }

    /**
     * Passes the current mCallType and state along with mUpdateShowListener, and the listener
     * checks its result against whatever state holds when the result arrives.
     */
    private void updateShowRealTime(String incomingNumber, int state) {
        PhoneShowUpdateManager.getInstance().updatePhoneShowRealTime(mService.getApplicationContext(), incomingNumber, mCallType,
                state, mUpdateShowListener);
    }


    // 内部类形式的广播接受器
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log().e(TAG, "onReceive: " + action);

            int callState = 0;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);

            // The ring action only marks the call as outgoing. The state-change action is dropped
            // when it carries no number; otherwise it takes the state from TelephonyManager, not
            // from the intent, so the state passed on is the one current when the broadcast is
            // received.
            if ("kyls.action.phone.ring".equals(action)) {
                mCallType = 1;

                // 接受到电话广播接收处理
                String phone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                Logger.log().e(TAG, "receive phone: " + phone);
            } else if ("kyls.action.phone.state.changed".equals(action)) {
                String phone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                if (TextUtils.isEmpty(phone)) {
                    Logger.log().e(TAG, "电话状态改变: 获取不到来电号码");
                    return;
                }


                if (tm != null) {
                    callState = tm.getCallState();
                    onPhoneStateChanged(callState, phone);
                }
            } else if ("action_push_update_show".equals(action)) {
                String body = intent.getStringExtra("bundle_argument_body");
                PhoneShowUpdateManager.getInstance().updateByPush(body);
            } else if ("kyls.action.update.phone.show.complete".equals(action)) {
            } else if ("kyls.action.phone.show.downloaded.success".equals(action)) {
                // Download results are forwarded by the show id in the "kyls.extra.phone.show.id"
                // extra; the update-complete action is received but does nothing.
                String spn = intent.getStringExtra("kyls.extra.phone.show.id");
                PhoneShowUpdateManager.getInstance().onPhoneShowDownloadSuccess(spn);
            } else if ("kyls.action.phone.show.download.failed".equals(action)) {
                String spn = intent.getStringExtra("kyls.extra.phone.show.id");
                PhoneShowUpdateManager.getInstance().onPhoneShowDownloadFailed(spn);
            }
        }
    }
}
