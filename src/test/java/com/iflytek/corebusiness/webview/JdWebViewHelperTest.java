/*
 * Checks how JdWebViewHelper.shouldOverrideUrlLoading decides between consuming a url and letting
 * the WebView load it. mineAdConfig pushes the ad entry through GlobalConfigCenter, and tearDown
 * resets that entry to empty so the urldplk list does not carry over into later tests.
 */
package com.iflytek.corebusiness.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** CORE-J24: the JD ad page's WebView consumes app schemes and the urls of the "urldplk" config. */
@RunWith(RobolectricTestRunner.class)
public class JdWebViewHelperTest {
    /**
     * Builds a sys-config result with the success retcode "0000" that holds only the mine-ad
     * entry, then applies it to the shared config center.
     */
    private static void mineAdConfig(String json) {
        QuerySysConfigResult result = new QuerySysConfigResult();
        result.retcode = "0000";
        result.data = new HashMap<>();
        result.data.put(QuerySysConfigResult.KEY_MINE_AD_INFO, json);
        GlobalConfigCenter.getInstance().updateConfig(result, null);
    }

    @After
    public void tearDown() {
        mineAdConfig("");
    }

    @Test
    public void blocksConfiguredUrlsAndConsumesAppSchemes() {
        JdWebViewHelper helper = new JdWebViewHelper(RuntimeEnvironment.getApplication());
        WebView view = helper.initWebView(false);
        // An app scheme is consumed even with no config.
        assertTrue(helper.shouldOverrideUrlLoading(view, "openapp.jdmobile://virtual?params=1"));
        // Before the config lists it, a plain http apk url is left to the WebView.
        assertFalse(helper.shouldOverrideUrlLoading(view, "http://127.0.0.1:8080/dl.apk"));

        mineAdConfig("{\"urldplk\":[\"http://127.0.0.1:8080/dl.apk\"]}");
        assertTrue(helper.shouldOverrideUrlLoading(view, "http://127.0.0.1:8080/dl.apk"));
        // Only listed urls match; another path on the same host still loads.
        assertFalse(helper.shouldOverrideUrlLoading(view, "http://127.0.0.1:8080/item.html"));
    }
}
