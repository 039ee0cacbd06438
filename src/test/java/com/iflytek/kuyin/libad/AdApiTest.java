/*
 * Exercises the ad library's channel API with no ad network reachable. ADApiFactory maps keys 1 to
 * 8 to one implementation each, and api() sets up what the factory returns with list place ids
 * and, for MultiAdImpl, its parameters. Calls records every listener callback as a string, so a
 * test can count and compare them after idling the main looper. sdkAd builds dynamic proxies of
 * SDK ad interfaces, letting the adapter beans be checked for how they map fields and forward
 * actions. The stop-switch test writes a shared preference and has AdApiConfig.init read it. It
 * turns the switch off in finally.
 */
package com.iflytek.kuyin.libad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.ak.torch.shell.splash.TorchNativeSplashAd;
import com.iflytek.kuyin.libad.bean.GdtNativeAd;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.bean.IflytekNativeAd;
import com.iflytek.kuyin.libad.bean.QiHuSplashNativeAd;
import com.iflytek.kuyin.libad.impl.BaiDuAdImpl;
import com.iflytek.kuyin.libad.impl.MultiAdImpl;
import com.iflytek.kuyin.libad.listener.OnBannerAdsListener;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.kuyin.libad.listener.OnSplashAdListener;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdApiTest {
    /** Records every callback as "type:what". */
    static class Calls implements OnSplashAdListener, OnNativeAdsListener, OnListAdsListener {
        /**
         * One list for every interface, so its order is the order in which callbacks arrived.
         */
        final List<String> got = new ArrayList<>();
        public void onAdLoadSuccess(int type, INativeAd ad) { got.add(type + ":splash ad"); }
        public void onAdLoadSuccess(int type, ArrayList<INativeAd> ads) { got.add(type + ":ads"); }
        public void onAdLoadSuccess(int type) { got.add(type + ":list ads"); }
        public void onAdLoadFailed(int type, int code, String msg) { got.add(type + ":failed " + code + " " + msg); }
        public void onSplashAdPresent(int type) { got.add(type + ":present"); }
        public void onSplashAdDismissed(int type) { got.add(type + ":dismissed"); }
        public void onSplashAdClicked(int type) { got.add(type + ":clicked"); }
        public void onAdClicked() { got.add("clicked"); }
        public void onAdClicked(int type) { got.add(type + ":clicked"); }
    }

    /**
     * A minimal list row whose type is 1; ten of these go to loadListAds, and the list must keep
     * all ten afterwards.
     */
    static class Row implements IAdAbleData {
        public INativeAd getNativeAd() { return null; }
        public int getType() { return 1; }
        public View getAdView() { return null; }
    }

    /**
     * Sets up whatever the factory returns. Every api gets two list place ids. MultiAdImpl also
     * gets five integer entries and its string parameters.
     */
    private static AbstractAdApi api(int key) {
        AbstractAdApi api = ADApiFactory.getAdApi(key);
        api.setListAdPlaceIds(new String[]{"l1", "l2"});
        if (api instanceof MultiAdImpl) {
            ((MultiAdImpl) api).initAdParams(Arrays.asList(1, 2, 3, 4, 5), "a", new String[]{"i"}, "b", "m", "q");
        }
        return api;
    }

    @Test
    public void factoryGivesOneImplPerKey() {
        String[] names = {"QiHuAdImpl", "BaiDuAdImpl", "AppicAdImpl", "IflytekAdImpl", "AdMobAdImpl",
                "IflytekVideoAdImpl", "MultiAdImpl", "GdtAdImpl"};
        // names[key - 1] aligns the 1-based key with the array, e.g. key 7 reads index 6,
        // MultiAdImpl; getType must give back the same key.
        for (int key = 1; key <= 8; key++) {
            AbstractAdApi api = ADApiFactory.getAdApi(key);
            assertEquals(names[key - 1], api.getClass().getSimpleName());
            assertEquals(key, api.getType());
        }
        // Keys just outside 1..8 on both sides must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ADApiFactory.getAdApi(0));
        assertThrows(IllegalArgumentException.class, () -> ADApiFactory.getAdApi(9));
    }

    /** With no ad network here, splash, native and list loads of every channel end in exactly one
     * failure each: the splash can go on, and a ring page gets its list back unchanged. */
    @Test
    public void everyLoadEndsInOneNoAdCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int key = 1; key <= 8; key++) {
            LinearLayout container = new LinearLayout(activity);
            List<IAdAbleData> rows = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                rows.add(new Row());
            }
            Calls splash = new Calls(), natives = new Calls(), list = new Calls();
            api(key).loadSplashAd(activity, "s", container, splash);
            api(key).loadNativeAds(activity, natives, "n", 2);
            // A failed list load must leave the caller's ten rows untouched, which the size check
            // below confirms.
            api(key).loadListAds(activity, "l", rows, 5, list, true, 3);
            // Callbacks may be posted to the main looper, so it is idled before counting. Each
            // listener must then hold exactly one entry, and that entry must be a failure.
            shadowOf(Looper.getMainLooper()).idle();
            for (Calls calls : Arrays.asList(splash, natives, list)) {
                assertEquals("key " + key + " " + calls.got, 1, calls.got.size());
                assertEquals(true, calls.got.get(0).contains(":failed"));
            }
            assertEquals(10, rows.size());
            // The splash container must stay empty when no ad was shown.
            assertEquals(0, container.getChildCount());
        }
    }

    /** The stored stop switch, read by init, fails every load at once with 1000, before any SDK is asked. */
    @Test
    public void stopSwitchBlocksEveryLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is written before init because init reads it from preferences. finally turns
        // the switch off again, leaving loads allowed for other tests.
        new SharedPreferencesUtils(activity).put(AdApiConfig.KEY_AD_STOP_CACHE, true);
        try {
            AdApiConfig.getInstance().init(activity);
            assertEquals(true, AdApiConfig.getInstance().isStopAd());
            for (int key = 1; key <= 8; key++) {
                Calls calls = new Calls();
                api(key).loadNativeAds(activity, calls, "n", 1);
                api(key).loadListAds(activity, "l", new ArrayList<>(Arrays.asList(new Row())), 5, calls, true, 1);
                // Both loads fail without any looper idle, each with code 1000 and the same
                // message, tagged with the channel key.
                assertEquals(Arrays.asList(key + ":failed 1000 广告加载被阻止", key + ":failed 1000 广告加载被阻止"), calls.got);
            }
        } finally {
            AdApiConfig.getInstance().setStopAd(activity, false);
        }
    }

    /** An ad object as an SDK hands it over: it answers from the given name/value pairs (else null or false)
     * and records the calls it gets. */
    @SuppressWarnings("unchecked")
    private static <T> T sdkAd(Class<T> type, List<String> calls, Object... values) {
        // values alternate name and answer. indexOf finds the method name and the next element is
        // returned, e.g. getDesc gives "d". An unlisted boolean method answers false, because
        // returning null for a primitive return type would throw on unboxing.
        List<Object> pairs = Arrays.asList(values);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            // Every invoked method name is recorded; this is how forwarding of show, click, close
            // and destroy is checked.
            calls.add(m.getName());
            int i = pairs.indexOf(m.getName());
            return i >= 0 ? pairs.get(i + 1) : m.getReturnType() == boolean.class ? (Object) false : null;
        });
    }

    /** APP-J9: the adapters give the SDK ad's texts and images ("" when absent) and pass show/click/close/destroy on. */
    @Test
    public void nativeAdAdapters() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        INativeAd ifly = new IflytekNativeAd(sdkAd(NativeDataRef.class, calls, "getDesc", "d", "getImgUrl", "i.png",
                "getIconUrl", "l.png", "getAdSourceMark", "讯飞"));
        // getAdTitle has no pair, so the adapter must turn the proxy's null into an empty string.
        // isLinked must be true though no pair sets it.
        assertEquals(Arrays.asList("", "d", "i.png", "l.png", "讯飞", true),
                Arrays.asList(ifly.getAdTitle(), ifly.getDesc(), ifly.getContentImg(), ifly.getLogo(), ifly.getAdSource(), ifly.isLinked()));
        ifly.onAdShowed(null);
        ifly.onAdClick(activity, null, null, null);

        // The QiHu adapter reads its texts from this JSON; getContentImg is expected to give the
        // linkedimg value k.png.
        JSONObject content = new JSONObject().put("title", "t").put("desc", "d").put("linkedimg", "k.png").put("contentimg", "c.png");
        INativeAd qihu = new QiHuSplashNativeAd(sdkAd(TorchNativeSplashAd.class, calls, "getContent", content, "isLinked", true));
        assertEquals(Arrays.asList("t", "d", "k.png", "", ""),
                Arrays.asList(qihu.getAdTitle(), qihu.getDesc(), qihu.getContentImg(), qihu.getLogo(), qihu.getAdSource()));
        qihu.onAdClosed();
        // A null SDK ad must still give empty strings rather than throw.
        INativeAd none = new QiHuSplashNativeAd(null);
        assertEquals("", none.getAdTitle() + none.getDesc() + none.getContentImg() + none.getLogo());

        GdtNativeAd gdt = new GdtNativeAd(sdkAd(NativeUnifiedADData.class, calls, "getTitle", "g"));
        assertEquals("g", gdt.getAdTitle());
        gdt.bindAdToView(activity, new NativeAdContainer(activity, null), new ArrayList<>());
        gdt.onDestroy();
        // containsAll only checks that each forwarding call happened at least once, not their
        // order or count.
        assertTrue(calls.containsAll(Arrays.asList("onExposure", "onClick", "onAdClosed", "bindAdToView", "destroy")));
    }

    /** APP-J8: one Baidu banner view per place id, in one callback; none for no ids. */
    @Test
    public void baiduBanners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> got = new ArrayList<>();
        // Records the channel type and the number of views, or null when the listener gets no
        // list.
        OnBannerAdsListener listener = (type, views) -> got.add(type + ":" + (views == null ? null : views.size()));
        BaiDuAdImpl baidu = (BaiDuAdImpl) ADApiFactory.getAdApi(2);
        baidu.loadBannerAds(activity, listener, "b1", "b2");
        baidu.loadBannerAds(activity, listener);
        // Two ids give one callback with two views, and no ids give one callback with null, both
        // under type 2.
        assertEquals(Arrays.asList("2:2", "2:null"), got);
    }
}
