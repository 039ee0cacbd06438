/*
 * Exercises the call-show path from the phone-state broadcast receiver. A ringing or off-hook
 * event is relayed as an app broadcast, CallShowService picks the show for the number and starts
 * FloatViewService, and the window manager holds the ThemeShowView until an idle event removes it.
 * Each call test first prepares a local or contact show, overlay permission and no active network.
 * The tests call onReceive directly and idle the main looper after each event, since the service's
 * work is posted there. Two more tests cover the token receiver: a successful upload starts the
 * daily update, and a lost push token registers push again or binds the user's alias.
 */
package com.iflytek.kuyin.bizmvbase.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.kuyin.bizmvbase.database.PhoneShowDBHelper;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;
import com.iflytek.kuyin.bizmvbase.ipc.callshow.CallShowService;
import com.iflytek.kuyin.bizmvbase.ipc.floatview.FloatViewService;
import com.iflytek.kuyin.bizmvbase.services.PhoneNumberLocManager;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowAlertWindowManager;
import com.iflytek.kuyin.bizmvbase.view.ThemeShowView;
import com.iflytek.kuyin.bizuser.UserTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    @Test
    public void ringingShowsTheCallShowWindowAndIdleClosesIt() throws Exception {
        Application app = ShowTestEnv.setUp();
        ShowTestEnv.videoShow("s1");
        PhoneShowAPI.getInstance().saveLocalShowId(app, "s1");
        // The location database must exist for the caller's city, 北京, to appear on the window.
        PhoneNumberLocManager.getInstance(app).initTelNoDB(false);
        ShadowSettings.setCanDrawOverlays(true);
        // No active network is set, leaving the locally saved show s1 as the show for this call.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The service is created before the broadcast so the relayed event reaches a running
        // instance, whose foreground notification is checked below.
        CallShowService service = Robolectric.buildService(CallShowService.class).create().get();

        // Android delivers the system broadcast to the manifest receiver.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        new PhoneStateReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+86 138-0000-0001"));
        // The latest broadcast (the start's push registration came before).
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent relay = sent.get(sent.size() - 1);
        assertEquals("kyls.action.phone.state.changed", relay.getAction());
        // The number is relayed exactly as the system gave it, with country code and separators.
        assertEquals("+86 138-0000-0001", relay.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        shadowOf(Looper.getMainLooper()).idle();

        // While the call rings, the service runs in the foreground under this notification id.
        assertEquals(21111, shadowOf(service).getLastForegroundNotificationId());
        // The service only records the start of FloatViewService; the test builds that service
        // itself from the captured intent and runs its start command.
        Intent start = ShowTestEnv.nextStartedService(app, FloatViewService.class, null);
        assertEquals(FloatViewService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(FloatViewService.class, start).create().startCommand(0, 1);
        ThemeShowView shown = PhoneShowAlertWindowManager.getCurrentShowView();
        assertEquals(ThemeShowView.MODE_CALL_IN_SHOW, shown.getMode());
        assertEquals("s1", shown.getCallShowInfo().id);
        List<String> texts = UserTestHost.texts(shown);
        // The window shows the number grouped 3-4-4 without +86, the city from the location
        // database and the answer label; the joined text list is the failure message.
        assertTrue(texts.toString(), texts.contains("138 0000 0001") && texts.contains("北京") && texts.contains("接听"));

        // The shadow's call state is set to match the state extra of each broadcast.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        new PhoneStateReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PhoneShowAlertWindowManager.getCurrentShowView());
    }

    /** SHOW-J14: a dialled "+86 135-1234-5678" shows that contact's show once the call is off-hook. */
    @Test
    public void dialledNumberShowsTheContactsShow() throws Exception {
        Application app = ShowTestEnv.setUp();
        MvContact contact = new MvContact();
        // The contact is stored under the bare 11-digit number, so the dialled +86 and dashes must
        // be stripped for the lookup to match.
        contact.phoneNumber = "13512345678";
        contact.revMv = true;
        contact.mvDetail = ShowTestEnv.videoShow("s2");
        PhoneShowDBHelper.getInstance(app).insertMvContact(contact);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        CallShowService service = Robolectric.buildService(CallShowService.class).create().get();

        // The number comes from the outgoing-call broadcast, and the off-hook event that follows
        // is what brings the show up.
        new PhoneStateReceiver().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "+86 135-1234-5678"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        new PhoneStateReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idle();
        // The outgoing show's 10-second dismiss timer is not left to fire in a later test.
        ((java.util.Timer) ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mEvHandler"), "mDismissTimer")).cancel();
        Intent start = ShowTestEnv.nextStartedService(app, FloatViewService.class, null);
        Robolectric.buildService(FloatViewService.class, start).create().startCommand(0, 1);
        assertEquals("s2", PhoneShowAlertWindowManager.getCurrentShowView().getCallShowInfo().id);

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        new PhoneStateReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PhoneShowAlertWindowManager.getCurrentShowView());
    }

    @Test
    public void uploadedTokenStartsTheDailyShowCheck() {
        Application app = ShowTestEnv.setUp();
        // For an uploaded token t1 the receiver starts CallShowService with the daily update
        // action and LAUNCH_update as its entry.
        new TokenChangedReceiver().onReceive(app, new Intent("action_upload_token_success").putExtra("bundle_argument_token", "t1"));
        Intent start = ShowTestEnv.nextStartedService(app, CallShowService.class, "kyls.action.update.show.daily");
        assertEquals(CallShowService.class.getName(), start.getComponent().getClassName());
        assertEquals("LAUNCH_update", start.getStringExtra("entry"));
    }

    @Test
    public void lostPushTokenRegistersPushAgainOrRebindsTheUser() {
        Application app = ShowTestEnv.setUp();
        // The push module that the start registered hands on to the push SDK (its stand-in logs the calls).
        UserMgr.getInstance().exitLogin(app);
        // Logs are cleared so only the push calls made by the two broadcasts below are counted.
        ShadowLog.clear();
        new TokenChangedReceiver().onReceive(app, new Intent("action_push_token_Lost"));
        User user = new User();
        user.usid = "u1";
        // Saving a user with usid u1 between the two broadcasts makes the second one also set the
        // push alias.
        UserMgr.getInstance().saveUserInfo(app, user, false);
        try {
            new TokenChangedReceiver().onReceive(app, new Intent("action_push_token_Lost"));
            List<String> calls = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiPushClient")) {
                // Only the text before the first colon is kept, the call and its arguments, so the
                // comparison ignores what the log line adds after it.
                calls.add(item.msg.substring(0, item.msg.indexOf(':')));
            }
            // Each lost-token broadcast registers push again, and only the second, with u1 saved,
            // adds setAlias u1.
            assertEquals("[registerPush com.iflytek.ringdiyclient app 0, registerPush com.iflytek.ringdiyclient app 0, "
                    + "setAlias u1]", calls.toString());
        } finally {
            // Signing out in finally keeps u1 out of later tests even when the assertion fails.
            UserMgr.getInstance().exitLogin(app);
        }
    }
}
