/*
 * Drives ShareHelper's share calls on a Robolectric activity and checks what each platform code
 * does when its app is absent, using the latest toast and a list filled by the listener. Each step
 * shares and then idles the main looper, so posted toasts and callbacks have run before the
 * assertions. tearDown calls onDestroy and idles again, so anything it posts settles before the
 * next test builds a fresh activity and helper. The results list records each callback as a word
 * plus the platform code, so assertions compare exact sequences such as fail3 then fail4.
 */
package com.iflytek.lib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.lib.share.bean.ShareItem;
import com.iflytek.lib.share.event.NewIntentEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** LIB-J14: sharing through ShareHelper against the SDK stand-ins (no WeChat, QQ or Weibo app). */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    /**
     * Collects callbacks in arrival order as ok, cancel or fail followed by the platform code; an
     * empty list means no callback fired at all.
     */
    private final List<String> results = new ArrayList<>();
    private final ShareHelper.OnShareListener listener = new ShareHelper.OnShareListener() {
        public void onShareSuccess(int p) { results.add("ok" + p); }
        public void onShareCancel(int p) { results.add("cancel" + p); }
        public void onShareFailed(int p) { results.add("fail" + p); }
    };
    private Activity activity;
    private ShareHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new ShareHelper(activity, "app", "", activity.getCacheDir() + "/", -1);
    }

    @After
    public void tearDown() {
        // onDestroy comes before the idle, so whatever it posts to the main looper runs in this
        // test and not during the next one.
        helper.onDestroy();
        idle();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper; without it, posted toasts and
        // listener callbacks would not yet be visible to the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShareItem web() {
        ShareItem item = new ShareItem();
        item.title = "t";
        item.targetUrl = "http://127.0.0.1/s";
        return item;
    }

    private static ShareItem image() {
        ShareItem item = new ShareItem();
        // resourceType 3 plus one image path, unlike web(), which leaves the type at its default
        // and sets only a title and a URL.
        item.resourceType = 3;
        item.imgs = Collections.singletonList("/tmp/a.png");
        return item;
    }

    @Test
    public void weixinNotInstalledAndDestroyEventReleasesInvoker() {
        helper.share(web(), 0, listener);
        idle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // The DestroyEvent posted after the result reached the WeChat invoker over the one EventBus:
        // its result receiver is gone, so a late WeChat result finds nobody.
        assertFalse(LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("sharesuccess").putExtra("KEY_SHARE_ID", "weixin")));
        // sendBroadcast returned false above, so no receiver was registered for that action;
        // idling afterwards shows nothing arrives late either, and results stays empty.
        idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void weiboNotInstalledAndResultIntentFails() {
        helper.share(image(), 2, listener);
        idle();
        assertEquals("未安装微博", ShadowToast.getTextOfLatestToast());
        helper.share(web(), 2, listener);
        idle();
        assertTrue(results.isEmpty());
        // An Intent with no extras is what turns the pending web share into a failure for code 2;
        // the singleton list shows the earlier image share added no callback.
        ShareHelper.sendNewIntentEvent(new NewIntentEvent(new Intent()));
        idle();
        assertEquals(Collections.singletonList("fail2"), results);
    }

    @Test
    public void qqAndQZoneFailAndEmptyContentIsRefused() {
        // A bare ShareItem has no title, URL or images, so the share is refused with a toast and,
        // as the final list shows, no listener callback.
        helper.share(new ShareItem(), 3, listener);
        idle();
        assertEquals("分享内容为空", ShadowToast.getTextOfLatestToast());
        helper.share(web(), 3, listener);
        idle();
        helper.share(image(), 4, listener);
        idle();
        assertEquals(List.of("fail3", "fail4"), results);
    }
}
