/*
 * Starts BaseFragmentActivity with an intent that names WebViewFragment by class name and adds url
 * and title extras. It then checks that the fragment's WebView was asked to load the url and that
 * the title view shows the title.
 */
package com.iflytek.corebusiness.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.corebusiness.R;
import com.iflytek.lib.view.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app web page (CORE-J17's push target): BaseFragmentActivity hosts WebViewFragment with the url extra. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    @Test
    public void loadsTheUrlOfItsExtras() {
        Intent intent = new Intent()
                .putExtra("fragment_class_name", WebViewFragment.class.getName())
                .putExtra("key_webview_url", "http://127.0.0.1:8080/notice.html")
                .putExtra("key_webview_title", "Notice");
        // setup() runs create, start and resume, so the fragment's views exist before they are
        // looked up.
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();

        // The test takes the WebView to be the first child of the container view.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.core_biz_webview_container)).getChildAt(0);
        // Robolectric's WebView shadow records the last loadUrl call; no page is fetched.
        assertEquals("http://127.0.0.1:8080/notice.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Notice", ((TextView) activity.findViewById(R.id.core_biz_webview_title_tv)).getText().toString());
    }
}
