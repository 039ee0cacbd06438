package com.iflytek.corebusiness.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.ringdiyclient.ui.HomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GotoPushMsgActivityMgrTest {

    /**
     * CORE-J17: a notification is parsed, its click intent goes through PushMsgTransitReceiver, which brings the
     * client up and opens the in-app web page; the routed message is counted (FT42003).
     */
    @Test
    public void clickOpensTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        PushMessage message = PushMessage.parseObject("{\"v\":\"1.0\",\"mt\":\"1\",\"id\":\"1024\",\"mst\":\"4\","
                + "\"burl\":[{\"QueryColRingsApiService\":\"r\",\"QueryColDetailApiService\":\"d\"},{\"QueryMVDetailApiService\":\"v\"}],"
                + "\"b\":{\"u\":\"http://127.0.0.1/n\",\"title\":\"T\"}}");
        // One entry per burl object, the key first in PushMessage.mBurlKeys.
        assertEquals("{QueryColDetailApiService=d, QueryMVDetailApiService=v}", new java.util.TreeMap<>(message.burlMap).toString());
        Intent click = shadowOf(message.getPendingIntent(app)).getSavedIntent();
        assertEquals(PushMessage.ACTION_PUSHMSG_CLICK, click.getAction());

        ProcessHelper.mIsClientRunning = false;
        ShadowLog.clear();
        new PushMsgTransitReceiver().onReceive(app, click);
        ShadowApplication shadowApp = shadowOf(app);
        Intent web = shadowApp.getNextStartedActivity();
        assertEquals(BackgroundStartClientActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertEquals(WebViewFragment.class.getName(), web.getStringExtra("fragment_class_name"));
        assertEquals("http://127.0.0.1/n", web.getStringExtra("key_webview_url"));
        assertTrue(ShadowLog.getLogsForTag("StatsEvent").get(0).msg.startsWith("FT42003"));
    }

    /** Subtype 16 switches to home tab 2 with the CDN URL; other versions show the text dialog; user messages get no click. */
    @Test
    public void routesByTypeAndVersion() {
        Application app = RuntimeEnvironment.getApplication();
        GotoPushMsgActivityMgr.gotoPushMsgActivity(app, PushMessage.parseObject(
                "{\"v\":\"1.0\",\"mt\":\"1\",\"id\":\"7\",\"mst\":\"16\",\"burl\":[{\"QueryMVSubResApiService\":\"http://127.0.0.1/s\"}]}"));
        // The home module that the Application registered opens the home on that tab.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("switchtab_index", -1));
        assertEquals("http://127.0.0.1/s", home.getBundleExtra("bundle_argument_bundle").getString("cdnurl_mvsubres"));

        PushMessage newer = PushMessage.parseObject("{\"v\":\"2.0\",\"mt\":\"1\",\"id\":\"8\",\"mst\":\"4\"}");
        GotoPushMsgActivityMgr.gotoPushMsgActivity(app, newer);
        // The push module that the start registered opens its dialog with the message.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals("com.iflytek.kuyin.bizpush.msgdlg.PushMsgDlgActivity", dialog.getComponent().getClassName());
        assertEquals("8", ((PushMessage) dialog.getSerializableExtra(PushMessage.EXTRA_PUSH_MESSAGE)).id);
        assertNull(PushMessage.parseObject("{\"v\":\"1.0\",\"mt\":\"3\",\"id\":\"9\",\"mst\":\"1\"}").getPendingIntent(app));
    }
}
