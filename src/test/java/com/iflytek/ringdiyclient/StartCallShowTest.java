/*
 * Checks the call show start-up in one fresh Robolectric process. The class starts the local API
 * stub and clears the call show module's static init flag once, before the test, and stops the
 * stub afterwards. The single test opens the permission page from the home activity, then waits
 * for the call show service that start-up launched and runs it. It then sends a ringing
 * phone-state broadcast and runs the float-view service this starts. Each step relies on the state
 * the previous one left: the service is running, the show is saved and overlays are allowed before
 * the call rings.
 */
package com.iflytek.ringdiyclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.kuyin.bizmvbase.ipc.callshow.CallShowService;
import com.iflytek.kuyin.bizmvbase.ipc.floatview.FloatViewService;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowAlertWindowManager;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The call show module as the start sets it going, in a fresh process. */
@RunWith(RobolectricTestRunner.class)
public class StartCallShowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the local API stub on this port before any test; stopServer stops it after all of
        // them.
        ApiStub.start(18087);
        // A fresh process: the call show module has not started before this one.
        ReflectionHelpers.setStaticField(PhoneShowAPI.class, "isInited", false);
    }

    @AfterClass
    public static void stopServer() {
        ApiStub.stop();
    }

    /** SHOW: right after the start the permission page opens, and the first incoming call shows the call show. */
    @Test
    public void permissionPageAndFirstCallShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The home activity is the source for the permission route, so the intent the router
        // produces is queued as home's next started activity.
        Activity home = StartAppTest.startHome();
        Router.getInstance().getMVBaseImpl().goPermissionActivity((BaseActivity) home, null);
        // The permission page is built from that exact queued intent, so it runs with whatever
        // extras the router put in.
        Activity permission = Robolectric.buildActivity(BaseTitleFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Idling the main looper runs work the page posted during setup before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = StartAppTest.texts(permission);
        // The message is the full list of texts, so a failure shows every row that was found.
        assertTrue(rows.toString(), rows.contains("来电秀权限设置") && rows.contains("悬浮窗权限") && rows.contains("加入白名单"));

        // The call show service that the start began (on its own thread), as Android runs it.
        List<Intent> started = new ArrayList<>();
        // The service was started on another thread and may not be queued yet, so this polls.
        // getNextStartedService consumes each entry, and any other service read on the way is
        // dropped.
        StartAppTest.await(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(CallShowService.class.getName())) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent, created and given one start command (flags 0, startId 1).
        Robolectric.buildService(CallShowService.class, started.get(0)).create().startCommand(0, 1);
        // A video show with id s1 is prepared and saved as the local show, so the incoming call
        // has this show to display.
        ShowTestEnv.videoShow("s1");
        PhoneShowAPI.getInstance().saveLocalShowId(app, "s1");
        // Overlay permission is granted so the float view can be shown.
        ShadowSettings.setCanDrawOverlays(true);
        // The telephony state is set to ringing as well, so code that queries the call state
        // agrees with the broadcast.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000001"));
        // Idling delivers the broadcast to its receivers.
        shadowOf(Looper.getMainLooper()).idle();
        Intent floatView = shadowOf(app).getNextStartedService();
        assertEquals(FloatViewService.class.getName(), floatView.getComponent().getClassName());
        Robolectric.buildService(FloatViewService.class, floatView).create().startCommand(0, 1);
        // The show on screen carries the id saved above.
        assertEquals("s1", PhoneShowAlertWindowManager.getCurrentShowView().getCallShowInfo().id);
    }
}
