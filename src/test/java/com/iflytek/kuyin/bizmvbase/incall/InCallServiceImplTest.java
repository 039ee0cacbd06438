/*
 * Plays the telecom framework's part against the in-call service. bind() creates the service,
 * attaches a Phone through the shadow and registers the service's listener. It also swaps the
 * adapter for a proxy that records each request the app makes as a string. The test pushes calls
 * in through Phone's internal methods, drives the InCallActivity, and compares the recorded
 * requests in order. CallList is a shared singleton and is cleared after the test.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.ParcelableCall;
import android.telecom.Phone;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.kuyin.bizmvbase.services.PhoneNumberLocManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InCallServiceImplTest {
    /**
     * Each entry is the method name followed by its arguments as Arrays.toString prints them, such
     * as "holdCall[tc1]", in the order requested.
     */
    private final List<String> mTelecom = new ArrayList<>();
    private Phone mPhone;

    @After
    public void tearDown() {
        CallList.getInstance().clear();
    }

    /**
     * Active calls get a connect time 65 s in the past, so the call timer reads 01:05; other
     * states get 0.
     */
    private static ParcelableCall call(String id, int state, String number) {
        return new ParcelableCall.ParcelableCallBuilder().setId(id).setState(state).setHandle(Uri.parse("tel:" + number))
                .setConnectTimeMillis(state == Call.STATE_ACTIVE ? System.currentTimeMillis() - 65_000 : 0)
                .setCannedSmsResponses(Collections.<String>emptyList()).setChildCallIds(Collections.<String>emptyList())
                .setConferenceableCallIds(Collections.<String>emptyList()).createParcelableCall();
    }

    /** Plays telecom's side: the bound service hears of calls, and the adapter records what the app asks. */
    private InCallServiceImpl bind() {
        InCallServiceImpl service = Robolectric.setupService(InCallServiceImpl.class);
        // No real telecom binding happens, so the shadow's setPhone is invoked to create the
        // service's Phone, which is then read from its field.
        ReflectionHelpers.callInstanceMethod(shadowOf(service), "setPhone");
        mPhone = ReflectionHelpers.getField(service, "mPhone");
        // Registered by hand so that the internal add, update and remove calls below reach the
        // service.
        mPhone.addListener(ReflectionHelpers.<Phone.Listener>getField(service, "mPhoneListener"));
        // The proxy records every adapter request and forwards none of them.
        ReflectionHelpers.setField(ReflectionHelpers.getField(mPhone, "mInCallAdapter"), "mAdapter",
                Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(), new Class[]{IInCallAdapter.class}, (p, m, a) -> {
                    mTelecom.add(m.getName() + Arrays.toString(a));
                    return null;
                }));
        return service;
    }

    /**
     * Calls a non-public Phone method with one argument of the given type, such as internalAddCall
     * with a ParcelableCall.
     */
    private <T> void telecom(String method, Class<T> type, T arg) {
        ReflectionHelpers.callInstanceMethod(mPhone, method, ReflectionHelpers.ClassParameter.from(type, arg));
    }

    private static void touch(InCallActivity activity, int id, int action) {
        // The keypad keys react to touch down and up rather than to clicks; the touch lands at (1,
        // 1) within the key.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void ringingCallIsShownAnsweredAndControlled() throws Exception {
        Application app = ShowTestEnv.setUp();
        // Loads the number-location data that the caller label "北京移动" is looked up from.
        PhoneNumberLocManager.getInstance(app).initTelNoDB(false);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        InCallServiceImpl service = bind();

        telecom("internalAddCall", ParcelableCall.class, call("tc1", Call.STATE_RINGING, "13800000001"));
        // The app keys calls by its own ids, starting at "0", not by telecom's "tc1"; the second
        // call added becomes "1".
        CallInfo info = CallList.getInstance().getCallInfo("0");
        assertEquals("13800000001", info.getNumber());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), intent.getComponent().getClassName());
        // A ringing call opens the screen as incoming. The default of true means a missing extra
        // would also fail this check.
        assertFalse(intent.getBooleanExtra(InCallActivity.NEW_OUTGOING_CALL, true));

        InCallActivity activity = Robolectric.buildActivity(InCallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.incall_name)).getText().toString());
        assertEquals("北京移动", ((TextView) activity.findViewById(R.id.incall_phone_label)).getText().toString());
        activity.findViewById(R.id.incall_answer).performClick();
        // The answer button asks telecom to answer tc1 with video state 0.
        assertEquals("answerCall[tc1, 0]", mTelecom.get(0));

        // Telecom reports the call active: card and card top replace the answer buttons.
        telecom("internalUpdateCall", ParcelableCall.class, call("tc1", Call.STATE_ACTIVE, "13800000001"));
        shadowOf(Looper.getMainLooper()).idle();
        // Connect time 65 s ago gives 1 minute 5 seconds, shown as 01:05.
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.incall_status)).getText().toString());
        activity.findViewById(R.id.incall_speaker).performClick();
        activity.findViewById(R.id.incall_mute).performClick();
        activity.findViewById(R.id.incall_hold).performClick();
        // SHOW-J4: recording starts once the permissions the manifest asks for are granted, as a device grants them.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        // Recording does not go through telecom, so the check is the button's selected state, and
        // it adds nothing to the recorded list.
        activity.findViewById(R.id.incall_record).performClick();
        assertTrue(activity.findViewById(R.id.incall_record).isSelected());
        activity.findViewById(R.id.incall_keypad).performClick();
        touch(activity, R.id.five, MotionEvent.ACTION_DOWN);
        touch(activity, R.id.five, MotionEvent.ACTION_UP);
        // Touch down on key 5 plays its tone and touch up stops it, which appear as the
        // playDtmfTone and stopDtmfTone entries below.
        assertEquals("5", ((TextView) activity.findViewById(R.id.incall_number)).getText().toString());
        activity.findViewById(R.id.incall_center_reject).performClick();
        // 8 is the speaker audio route, requested by the speaker button; reject ends with
        // disconnectCall on tc1.
        assertEquals("[answerCall[tc1, 0], setAudioRoute[8, null], mute[true], holdCall[tc1], playDtmfTone[tc1, 5], stopDtmfTone[tc1], disconnectCall[tc1]]",
                mTelecom.toString());

        // A second call: two lines with number and state.
        telecom("internalAddCall", ParcelableCall.class, call("tc2", Call.STATE_DIALING, "13900000002"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.incall_call_ll_2).isShown());

        // Removing both calls empties the call list, after which the in-call screen finishes.
        telecom("internalRemoveCall", Call.class, CallList.getInstance().getCallInfo("0").getCall());
        telecom("internalRemoveCall", Call.class, CallList.getInstance().getCallInfo("1").getCall());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
