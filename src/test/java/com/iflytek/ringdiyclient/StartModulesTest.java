package com.iflytek.ringdiyclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.helper.location.LocationManager;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.kuyin.bizmvbase.ipc.floatview.FloatViewService;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowAlertWindowManager;
import com.iflytek.kuyin.bizsearch.BaseSearchFragmentActivity;
import com.iflytek.kuyin.libad.ADApiFactory;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * What the start sets going, each tried from the launcher: the call show, the ad SDKs, the service tasks and the push
 * module, with the API stand-in on the app's port.
 */
@RunWith(RobolectricTestRunner.class)
public class StartModulesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiStub.start(18087);
    }

    @AfterClass
    public static void stopServer() {
        ApiStub.stop();
    }

    /** The launcher Activity, the terms accepted, the home tabs with the server's config in. */
    static Activity startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Clicks the view that takes the clicks for the text shown in it. */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    private static String log() {
        return ShadowLog.getLogs().stream().map(l -> l.tag + ": " + l.msg).collect(Collectors.joining("\n"));
    }

    /** The message as the Xiaomi push service hands it to the app; the notification posted for it. */
    private static Notification push(Application app, String id, String content) {
        MiPushMessage message = new MiPushMessage();
        message.setMessageId("mi" + id);
        message.setContent(content);
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("key_message", message));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id, 0);
    }

    /** The next started Activity whose intent carries extra. */
    private static Intent nextActivity(Application app, String extra) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null && !intent.hasExtra(extra)) {
            // an Activity on the way, such as the client brought to the front
        }
        return intent;
    }

    /** APP: the ad settings name QiHu, Baidu, iFlytek and GDT; each is initialised with its app id and a load reaches it. */
    @Test
    public void namedAdSdksStartAndTheirLoadsReachThem() throws Exception {
        Activity home = startHome();
        await(() -> log().contains("TorchAd: initSdk"));
        String log = log();
        assertTrue(log, log.contains("TorchAd: initSdk") && log.contains("BaiduAd: setAppSid bd_app")
                && log.contains("IFLYAD: initIFLYADModule"));
        assertTrue(log, !log.contains("MobileAds: initialize") && !log.contains("APSDK: init"));
        List<String> got = new ArrayList<>();
        for (int type : new int[]{1, 2, 4, 8}) {
            ADApiFactory.getAdApi(type).loadNativeAds(home, new OnNativeAdsListener() {
                @Override
                public void onAdLoadSuccess(int t, ArrayList<INativeAd> ads) {
                    got.add(t + " ad");
                }

                @Override
                public void onAdLoadFailed(int t, int code, String msg) {
                    got.add(t + " failed " + code);
                }

                @Override
                public void onAdClicked() {
                }
            }, "p", 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Each SDK answered (no ad here), none was blocked before it (1000).
        assertEquals(4, got.size());
        assertTrue(got.toString(), got.stream().noneMatch(s -> s.endsWith(" 1000") || s.endsWith(" ad")));
        assertTrue(log(), log().contains("GDT: loadData app gdt_app"));
    }

    /** The start's service tasks: the location from the IP lookup (sent with requests); a search that finds nothing
     *  shows the recommended rings that the empty-search task fetched. */
    @Test
    public void locationAndEmptySearchShowsRecommendedRings() throws Exception {
        Activity home = startHome();
        LocationManager location = LocationManager.getInstance();
        await(() -> location.getLocation() != null && "Hefei".equals(location.getLocation().city));
        Router.getInstance().getISearch().startTextSearch(home, null);
        BaseSearchFragmentActivity search = Robolectric.buildActivity(BaseSearchFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        search.getEditText().setText("zzz");
        search.findViewById(com.iflytek.kuyin.bizsearch.R.id.biz_search_btn).performClick();
        Activity result = Robolectric.buildActivity(BaseSearchFragmentActivity.class, shadowOf(search).getNextStartedActivity())
                .setup().get();
        await(() -> texts(result).contains("Sweet Dream"));
        assertTrue(texts(result).containsAll(List.of("Summer Wind", "City Lights")));
    }

    /** PUSH: the token broadcast registers push; a message sent as the device would is notified, listed in the
     *  message center and opens its page; a dialog-kind message opens the dialog. */
    @Test
    public void pushRegistersNotifiesListsAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = startHome();
        app.sendBroadcast(new Intent("action_push_token_Lost").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log(), log().contains("MiPushClient: registerPush com.iflytek.ringdiyclient app 0"));

        User user = new User();
        user.usid = "u1";
        UserMgr.getInstance().saveUserInfo(app, user, false);
        Notification leaveMsg = push(app, "1024", "{\"v\":\"1.0\",\"id\":\"1024\",\"mt\":\"2\",\"mst\":\"1\",\"uid\":\"u1\","
                + "\"b\":\"{\\\"uid\\\":\\\"u2\\\",\\\"title\\\":\\\"New leave word\\\",\\\"text\\\":\\\"Chen Yu left you a word\\\"}\"}");
        assertEquals("New leave word", leaveMsg.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chen Yu left you a word", leaveMsg.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Another account's message is neither notified nor kept.
        assertNull(push(app, "1026", "{\"v\":\"1.0\",\"id\":\"1026\",\"mt\":\"2\",\"mst\":\"1\",\"uid\":\"u9\","
                + "\"b\":\"{\\\"uid\\\":\\\"u2\\\",\\\"text\\\":\\\"Not yours\\\"}\"}"));

        Router.getInstance().getUserImpl().goMessageCenter(home, null);
        Activity center = Robolectric.buildActivity(com.iflytek.lib.view.BaseTitleFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> items = texts(center);
        assertEquals(items.toString(), "1", items.get(items.indexOf("互动消息") + 1));
        click(center.getWindow().getDecorView(), "互动消息");
        Activity list = Robolectric.buildActivity(com.iflytek.lib.view.BaseTitleFragmentActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).toString(), texts(list).contains("Chen Yu left you a word"));

        leaveMsg.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("u2", nextActivity(app, "user_id").getStringExtra("user_id"));

        Notification vip = push(app, "1025", "{\"v\":\"1.0\",\"id\":\"1025\",\"mt\":\"2\",\"mst\":\"11\",\"uid\":\"u1\","
                + "\"b\":\"{\\\"text\\\":\\\"Your MV membership is open\\\"}\"}");
        vip.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dlg = nextActivity(app, "push_message");
        Activity dialog = Robolectric.buildActivity(Class.forName(dlg.getComponent().getClassName()).asSubclass(Activity.class), dlg)
                .setup().get();
        assertTrue(texts(dialog).toString(), texts(dialog).containsAll(List.of("视频铃声会员开通成功", "Your MV membership is open")));
    }
}
