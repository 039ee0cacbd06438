/*
 * Checks ring sharing and ring lists with ads by opening real pages against the local API and
 * changing server config values. Config is changed through the same update path the server reply
 * uses, and the first old value seen for each key is saved. tearDown restores those saved values
 * before stopping the API, so later tests see the original config.
 */
package com.iflytek.kuyin.bizringbase.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;
import com.iflytek.kuyin.bizsearch.searchresult.SearchResultFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

/** RING-J6 (share a ring) and RING-J9 (in-list ads), with the share and ad SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class RingShareAndListAdTest {
    /**
     * Holds the first old value seen for each key, so setting the same key twice still restores
     * the value from before the test.
     */
    private final HashMap<String, String> mOld = new HashMap<>();

    @After
    public void tearDown() {
        config(mOld);
        ApiStub.stop();
    }

    /** Sets server config values, remembering the old ones for tearDown. */
    private void config(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        // Reads kv as key/value pairs. config("r.s", "x") saves the current r.s in mOld and sends
        // {r.s: x}.
        for (int i = 0; i < kv.length; i += 2) {
            mOld.putIfAbsent(kv[i], GlobalConfigCenter.getInstance().getConfig(kv[i]));
            map.put(kv[i], kv[i + 1]);
        }
        config(map);
    }

    private static void config(HashMap<String, String> map) {
        // Wraps the map in a success result with retcode "0000" so updateConfig accepts it like a
        // server reply.
        QuerySysConfigResult result = new QuerySysConfigResult();
        result.retcode = "0000";
        result.data = map;
        GlobalConfigCenter.getInstance().updateConfig(result, null);
    }

    @Test
    public void shareBuildsTheRingPageUrlAndWeChatTapSaysNotInstalled() throws Exception {
        String base = RingTestHost.startApi();
        // The share template's {0}, {1} and {2} are filled with AppConfig.AN, the channel and the
        // ring id, as the assertion below shows for ring r1. More parameters are added after them,
        // and the URL ends with st=1.
        config("r.s", "http://127.0.0.1/r?an={0}&c={1}&id={2}");
        Activity home = RingTestHost.home(1);
        RingTestHost.row(home, "Morning Breeze").findViewById(R.id.ring_opt_share_tv).performClick();
        KuyinShareDialog dialog = (KuyinShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's fields are read by name through ReflectionHelpers.
        String url = ReflectionHelpers.getField(dialog, "mUrl");
        assertTrue(url, url.startsWith("http://127.0.0.1/r?an=" + AppConfig.AN + "&c=" + AppConfig.CHANNEL + "&id=r1&an="));
        assertTrue(url.endsWith("&st=1"));
        assertEquals("Morning Breeze", ReflectionHelpers.getField(dialog, "mTitle"));
        assertEquals("Listen to Morning Breeze by Blue Band", ReflectionHelpers.getField(dialog, "mDesc"));
        assertEquals(base + "/files/tone2.mp3", ReflectionHelpers.getField(dialog, "mMediaUrl"));

        dialog.findViewById(com.iflytek.corebusiness.R.id.core_biz_share_wx_friend_tv).performClick();
        // Lets tasks posted by the tap run so the toast is shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** The ring search (the only ring list with ads) with an ad channel that has no ad: the rings show as they are. */
    @Test
    public void listAdWithNoAdDeliversThePageUnchanged() throws Exception {
        RingTestHost.startApi();
        // Sets the ad channel key that the method's comment describes as a channel with no ad.
        config("ad.sdk.rl", "2");
        Activity page = RingTestHost.open(SearchResultFragment.getGotoSearchResultIntent(RuntimeEnvironment.getApplication(),
                new SearchWord(0, "morning", null, null, "morning"), "input", "1", false, 0, 0, null, true));
        // Waits until both titles are visible, since the list fills in after the page opens.
        RingTestHost.await(() -> RingTestHost.texts(page).containsAll(List.of("Morning Breeze", "Jazz Morning")));
    }
}
