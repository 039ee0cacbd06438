package com.iflytek.kuyin.libad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.impl.MultiAdImpl;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.kuyin.libad.listener.OnSplashAdListener;
import com.iflytek.lib.utility.SharedPreferencesUtils;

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

    static class Row implements IAdAbleData {
        public INativeAd getNativeAd() { return null; }
        public int getType() { return 1; }
        public View getAdView() { return null; }
    }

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
        for (int key = 1; key <= 8; key++) {
            AbstractAdApi api = ADApiFactory.getAdApi(key);
            assertEquals(names[key - 1], api.getClass().getSimpleName());
            assertEquals(key, api.getType());
        }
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
            api(key).loadListAds(activity, "l", rows, 5, list, true, 3);
            shadowOf(Looper.getMainLooper()).idle();
            for (Calls calls : Arrays.asList(splash, natives, list)) {
                assertEquals("key " + key + " " + calls.got, 1, calls.got.size());
                assertEquals(true, calls.got.get(0).contains(":failed"));
            }
            assertEquals(10, rows.size());
            assertEquals(0, container.getChildCount());
        }
    }

    /** The stored stop switch, read by init, fails every load at once with 1000, before any SDK is asked. */
    @Test
    public void stopSwitchBlocksEveryLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SharedPreferencesUtils(activity).put(AdApiConfig.KEY_AD_STOP_CACHE, true);
        try {
            AdApiConfig.getInstance().init(activity);
            assertEquals(true, AdApiConfig.getInstance().isStopAd());
            for (int key = 1; key <= 8; key++) {
                Calls calls = new Calls();
                api(key).loadNativeAds(activity, calls, "n", 1);
                api(key).loadListAds(activity, "l", new ArrayList<>(Arrays.asList(new Row())), 5, calls, true, 1);
                assertEquals(Arrays.asList(key + ":failed 1000 广告加载被阻止", key + ":failed 1000 广告加载被阻止"), calls.got);
            }
        } finally {
            AdApiConfig.getInstance().setStopAd(activity, false);
        }
    }
}
