package com.iflytek.ringdiyclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.location.LocationManager;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.kuyin.bizmvbase.ipc.callshow.CallShowService;
import com.iflytek.kuyin.bizsearch.BaseSearchFragmentActivity;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.kuyin.libad.ADApiFactory;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.ringdiyclient.splash.SplashActivity;
import com.iflytek.ringdiyclient.ui.HomeTabActivity;
import com.iflytek.ringdiyclient.ui.helper.HomeTabPageMgr;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The start: the API stand-in on the app's port, the launcher Activity that the package manager resolves
 * from the manifest, the terms accepted, the home tabs. Prints the home's view tree and writes a screenshot
 * (target/start-home.png, or -Dstart.png=path). Then what the start sets going, each tried from the launcher: the call
 * show, the ad SDKs, the service tasks and the push module.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Before the Application is made, so its set-up requests reach the server.
        ApiStub.start(18087);
    }

    @AfterClass
    public static void stopServer() {
        ApiStub.stop();
    }

    static Activity launch(Intent intent) throws Exception {
        System.out.println("start " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launcherToHomeTabs() throws Exception {
        Activity splash = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        shadowOf(Looper.getMainLooper()).idle();
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv);
        System.out.println("terms dialog: click " + ok.getText());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());

        Activity home = launch(shadowOf(splash).getNextStartedActivity());
        // The looper's clock is simulated but the server answers in real time: idle until the first tab's MVs are in
        // (the other tabs' pages are made too).
        View first = home.findViewById(R.id.col_res_xrclv);
        for (int i = 0; i < 100 && first.findViewById(R.id.mv_work_nm_tv) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = home.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        print(root, "", tree);
        System.out.print(tree);
        assertTrue(home instanceof HomeTabActivity);
        assertNotNull(first.findViewById(R.id.mv_work_nm_tv));
        // One tab in the bar for each page of tabpage_config whose class is in the program.
        assertEquals(new HomeTabPageMgr().startLoadConfig(home).size(),
                ((ViewGroup) home.findViewById(R.id.app_home_tab_bar)).getChildCount());

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File(System.getProperty("start.png", "target/start-home.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    private static void print(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // a generated id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append(v.isSelected() ? " [selected]" : "").append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** The launcher Activity, the terms accepted, the home tabs with the server's config in. */
    static Activity startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return launch(shadowOf(splash).getNextStartedActivity());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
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
        return UserTestHost.texts(activity.getWindow().getDecorView());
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

    /** The AP ad SDK's module, built at the start, registers its install receiver: a package added reaches it. */
    @Test
    public void apAdInstallReceiverHearsAPackageAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startHome();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log(), log().contains("APKInstallReceiver: added package:com.example.game"));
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
        ShadowLog.clear();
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

    /** PUSH: the start registers; the registration id binds the device and, once bound, is stored as the push token
     *  and broadcast, which starts the daily check of contacts' call shows. */
    @Test
    public void startRegistersAndTheBoundTokenStartsTheCallShowCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(app);
        PrintStream out = System.out;
        ByteArrayOutputStream server = new ByteArrayOutputStream();
        System.setOut(new PrintStream(server, true));
        try {
            startHome();
            await(() -> prefs.getString("push_token") != null);
        } finally {
            System.setOut(out);
        }
        assertTrue(log(), log().contains("registration id " + prefs.getString("push_token")));
        assertTrue(server.toString(), server.toString().contains("BindDeviceApiService from " + AppConfig.ANDROID_ID + ": "
                + AppConfig.ANDROID_ID + " " + prefs.getString("push_token")));
        Intent daily = ShowTestEnv.nextStartedService(app, CallShowService.class, "kyls.action.update.show.daily");
        Robolectric.buildService(CallShowService.class, daily).create().startCommand(0, 1);
        assertTrue(log(), log().contains("CheckUpdatePhoneShow: "));
    }
}
