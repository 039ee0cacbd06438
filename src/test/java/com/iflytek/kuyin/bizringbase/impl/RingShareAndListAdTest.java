package com.iflytek.kuyin.bizringbase.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.lib.view.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** RING-J6 (share a ring) and RING-J9 (in-list ads), with the share and ad SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RingShareAndListAdTest {
    private final HashMap<String, String> mOld = new HashMap<>();

    @After
    public void tearDown() {
        config(mOld);
        ApiStub.stop();
    }

    /** Sets server config values, remembering the old ones for tearDown. */
    private void config(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            mOld.putIfAbsent(kv[i], GlobalConfigCenter.getInstance().getConfig(kv[i]));
            map.put(kv[i], kv[i + 1]);
        }
        config(map);
    }

    private static void config(HashMap<String, String> map) {
        QuerySysConfigResult result = new QuerySysConfigResult();
        result.retcode = "0000";
        result.data = map;
        GlobalConfigCenter.getInstance().updateConfig(result, null);
    }

    @Test
    public void shareBuildsTheRingPageUrlAndWeChatTapSaysNotInstalled() throws Exception {
        RingTestHost.startApi();
        config("r.s", "http://127.0.0.1/r?an={0}&c={1}&id={2}");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RingResItem ring = new RingResItem();
        ring.id = "r7";
        ring.title = "Rain";
        ring.singer = "Ann";
        ring.url = "http://127.0.0.1/r7.mp3";
        ring.canShare = true;
        List<RingResItem> rings = new ArrayList<>(Collections.singletonList(ring));
        AbstractRingPresenter<IRingListView> presenter = RingTestHost.presenter(activity, RingTestHost.view(new ArrayList<>(), rings),
                rings, "c_hot_list");

        presenter.clickShare(ring, 0, "1");
        KuyinShareDialog dialog = (KuyinShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String url = ReflectionHelpers.getField(dialog, "mUrl");
        assertTrue(url, url.startsWith("http://127.0.0.1/r?an=" + AppConfig.AN + "&c=" + AppConfig.CHANNEL + "&id=r7&an="));
        assertTrue(url.endsWith("&st=1"));
        assertEquals("Rain", ReflectionHelpers.getField(dialog, "mTitle"));
        assertEquals("Listen to Rain by Ann", ReflectionHelpers.getField(dialog, "mDesc"));
        assertEquals(ring.url, ReflectionHelpers.getField(dialog, "mMediaUrl"));

        dialog.findViewById(com.iflytek.corebusiness.R.id.core_biz_share_wx_friend_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // After setting a local ring the page link says st=12.
        presenter.clickShare(ring, 0, "0");
        String url0 = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mUrl");
        assertTrue(url0.endsWith("&st=12"));
    }

    @Test
    public void listAdWithNoAdDeliversThePageOnceUnchanged() throws Exception {
        RingTestHost.startApi();
        List<String> calls = new ArrayList<>();
        List<RingResItem> shown = new ArrayList<>();
        AbstractRingPresenter<IRingListView> presenter = RingTestHost.presenter(RuntimeEnvironment.getApplication(),
                RingTestHost.view(calls, shown), shown, "c_hot_list");
        presenter.requestFirstPage(false);
        RingTestHost.await(() -> !shown.isEmpty());
        List<RingResItem> page = new ArrayList<>(shown);
        calls.clear();

        config("ad.sdk.rl", "2");
        presenter.loadRingListAd(ReflectionHelpers.getField(presenter, "mListResult"));
        RingTestHost.await(() -> !calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onRefreshData"));
        assertEquals(page, shown);
    }
}
