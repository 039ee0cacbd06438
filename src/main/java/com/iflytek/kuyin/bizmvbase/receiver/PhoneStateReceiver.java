/*
 * Besides relaying the two broadcasts, the receiver keeps the last dialled number in static state
 * across calls. An outgoing call sets it; a ringing state clears it before use, and an idle state
 * clears it after use. This lets the state broadcasts of one outgoing call, which arrive without a
 * number, still be relayed with that call's number.
 */
package com.iflytek.kuyin.bizmvbase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.kuyin.bizmvbase.update.task.AbsPhoneShowTask;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * 系统电话广播的中转：去电（NEW_OUTGOING_CALL）发 kyls.action.phone.ring，电话状态（PHONE_STATE）
 * 发 kyls.action.phone.state.changed，都带上号码（Intent.EXTRA_PHONE_NUMBER），只发给本应用。
 * 去电的状态广播不带号码，用最近一次去电的号码
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStateReceiver";
    /**
     * Static, so the number survives between onReceive calls whichever receiver object handles
     * them.
     */
    private static String sOutgoingNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String number;
        String relay;
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            // A dialled "+86 135-1234-5678" goes on as "13512345678", as the call show normalises incoming numbers.
            number = sOutgoingNumber = AbsPhoneShowTask.normalize(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
            relay = "kyls.action.phone.ring";
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // A ringing state means an incoming call, so any stale dialled number is dropped and
            // the incoming number is relayed as given.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                sOutgoingNumber = null;
            } else if (TextUtils.isEmpty(number)) {
                // A non-ringing state without a number takes the dialled number; if nothing was
                // dialled, the value stays null or empty.
                number = sOutgoingNumber;
            }
            // The clear happens after the number was taken. Example: dialling 13512345678 sets it;
            // OFFHOOK with no number relays 13512345678; IDLE relays it too and then clears it.
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                sOutgoingNumber = null;
            }
            relay = "kyls.action.phone.state.changed";
        } else {
            return;
        }
        Logger.log().e(TAG, action + " -> " + relay + ": " + number);
        Intent out = new Intent(relay);
        // setPackage limits delivery to receivers in this app.
        out.setPackage(context.getPackageName());
        // The relayed number may be null or empty.
        out.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        context.sendBroadcast(out);
    }
}
