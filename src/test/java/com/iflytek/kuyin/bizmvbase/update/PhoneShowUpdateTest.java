/*
 * Covers three ways contact and caller shows reach local storage, each against an ApiStub server.
 * A manual daily update reads the phone's contacts, a real-time fetch runs while a call rings, and
 * a push message names a user whose show changed. Each test polls while sleeping and idling the
 * main looper, because the work ends on other threads and posts back to it. The server is stopped
 * after every test.
 */
package com.iflytek.kuyin.bizmvbase.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.ContactsContract;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.kuyin.bizmvbase.database.PhoneShowDBHelper;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;
import com.iflytek.kuyin.bizmvbase.update.task.PhoneShowUpdateManager;
import com.iflytek.kuyin.bizmvbase.ipc.callshow.CallShowLocalManager;
import com.iflytek.kuyin.bizmvbase.ipc.callshow.CallShowService;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.xiaomi.mipush.sdk.MiPushMessage;

import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneShowUpdateTest {

    @After
    public void tearDown() {
        ApiStub.stop();
    }

    static void useApiStub(Application app) throws Exception {
        // ApiStub.start returns the port it listens on, and the app's requests are then pointed at
        // that port.
        final int port = ApiStub.start(0);
        ApiStubClient.pointAppAt(app, port);
    }

    @Test
    public void manualUpdateStoresTheShowsOfContactsFromTheServer() throws Exception {
        Application app = ShowTestEnv.setUp();
        useApiStub(app);
        // Granting READ_CONTACTS and registering a provider under the contacts authority lets the
        // update read the two rows below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        RingTestHost.MediaStoreHost contacts = Robolectric.buildContentProvider(RingTestHost.MediaStoreHost.class)
                .create(ContactsContract.AUTHORITY).get();
        // The numbers carry spaces, +86 and dashes, yet the asserts read them back as bare
        // 11-digit numbers.
        for (String[] contact : new String[][]{{"Lin", "138 0000 0001"}, {"Chen", "+86 138-0000-0002"}}) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, contact[0]);
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact[1]);
            contacts.rows.add(row);
        }
        ServiceController<CallShowService> service = Robolectric.buildService(CallShowService.class).create();

        // The settings page asks for a manual update.
        CallShowLocalManager.getInstance().updatePhoneShowDaily(app, "token", true, true);
        Intent start = ShowTestEnv.nextStartedService(app, CallShowService.class, "kyls.action.update.show.daily");
        assertEquals(CallShowService.class.getName(), start.getComponent().getClassName());
        service.withIntent(start).startCommand(0, 1);
        // Polls at most 200 times at 50 ms, about 10 s, until needUpdateShow turns false.
        for (int i = 0; i < 200 && PhoneShowAPI.getInstance().needUpdateShow(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(PhoneShowAPI.getInstance().needUpdateShow());
        assertEquals("m1", PhoneShowAPI.getInstance().getContactShow("13800000001").id);
        assertEquals("u1", PhoneShowAPI.getInstance().getMvContact("13800000001").usid);
        // A contact without a show is kept in the table, with no show.
        assertNotNull(PhoneShowAPI.getInstance().getMvContact("13800000002"));
        assertNull(PhoneShowAPI.getInstance().getContactShow("13800000002"));
    }

    /**
     * Polls every 50 ms, at most 200 times, idling the main looper each round; on time-out it
     * returns quietly and the caller's assertion decides.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void ringingFetchesTheCallersShowAndKeepsItForTheStranger() throws Exception {
        Application app = ShowTestEnv.setUp();
        useApiStub(app);
        Robolectric.buildService(CallShowService.class).create();
        // Robolectric's default network is 2G, where the real-time fetch is skipped.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final List<String> done = new ArrayList<>();
        // Each report is stored as ok and number, so a ready report for this call reads true
        // 13800000001.
        PhoneShowUpdateManager.getInstance().updatePhoneShowRealTime(app, "13800000001", 0, TelephonyManager.CALL_STATE_RINGING,
                (ok, number, direct) -> done.add(ok + " " + number));
        await(() -> PhoneShowAPI.getInstance().getStrangerShow("13800000001") != null);
        assertEquals("m1", PhoneShowAPI.getInstance().getStrangerShow("13800000001").id);
        // The thumbnail, then the show itself is reported ready (the thumbnail's report is dropped if the show came first).
        assertEquals("true 13800000001", done.get(0));
        // The count after the fetch is kept, so the idle event can be shown to add no report.
        int reports = done.size();
        // The idle event of the same call does not ask again.
        PhoneShowUpdateManager.getInstance().updatePhoneShowRealTime(app, "13800000001", 0, TelephonyManager.CALL_STATE_IDLE,
                (ok, number, direct) -> done.add("again"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reports, done.size());
    }

    @Test
    public void pushOfAUsersNewShowUpdatesTheirContacts() throws Exception {
        Application app = ShowTestEnv.setUp();
        useApiStub(app);
        MvContact lin = new MvContact();
        lin.usid = "u1";
        lin.phoneNumber = "13800000001";
        lin.revMv = true;
        // The contact with usid u1 exists before the push, so the update has a number to store the
        // show under.
        PhoneShowDBHelper.getInstance(app).insertMvContact(lin);
        Robolectric.buildService(CallShowService.class).create();

        // The call-show kind of system notification, as the Xiaomi push service hands it to the app.
        MiPushMessage push = new MiPushMessage();
        // The b field names u1, the usid stored on the contact above.
        push.setContent("{\"v\":\"1.0\",\"id\":\"2001\",\"mt\":\"1\",\"mst\":\"14\",\"b\":\"u1\"}");
        // Scoping the broadcast to the app's package delivers it only to the app's own receiver
        // for this action.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("key_message", push));
        await(() -> PhoneShowAPI.getInstance().getContactShow("13800000001") != null);
        assertEquals("m1", PhoneShowAPI.getInstance().getContactShow("13800000001").id);
        // This kind of push updates shows without posting any notification.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
