/*
 * Robolectric tests for the AP ad SDK's entry points: init with default splash config caching, the
 * landing-page web activity and the full-screen video ad activity. Each page test calls a static
 * launch method from a plain Activity, takes the intent the shadow Application recorded with
 * getNextStartedActivity, and builds the target activity from that intent. It then idles the main
 * looper so posted work has run before the views are checked. The landing test serves its page
 * from ApiStub on a local port, and tearDown stops that server after every test.
 */
package com.ap.android.atom.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ap.android.atom.sdk.ad.activity.APADViewActivity;
import com.ap.android.atom.sdk.ad.activity.APIVideoADActivity;
import com.ap.android.atom.sdk.ad.api.APIAD;
import com.ap.android.atom.sdk.ad.api.APIADVideoController;
import com.ap.android.atom.sdk.ad.nativ.fit.APIAPNative;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.ui.activityscheme.StartUpClientTransitActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class APADTest {
    /**
     * The shadow of this Application records every started activity; each getNextStartedActivity
     * call consumes one intent, so the tests read them in launch order.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test so the server that landingPage opens with ApiStub.start does not
        // carry into the next test.
        ApiStub.stop();
    }

    /** APP-J17/J18 can't run here: the AP SDK core is absent, so it has no app/channel id and the default
     * splash config is not stored; the SDK stays "never initialised". */
    @Test
    public void defaultSplashConfigNeedsTheSdkCore() {
        APAD.init(mApp);
        APAD.cacheDefaultSplashConfig(mApp, "ap_splash");
        // Calling init and cacheDefaultSplashConfig in turn is not enough to set the success flag.
        assertFalse(APAD.hasSDKEverInitedSuccess(mApp));
    }

    /** APP-J19: the landing page loads the ad's url with JS on under its title; an app link opens the app that
     * handles it (none: it stays), and close finishes. */
    @Test
    public void landingPage() throws Exception {
        // The port that ApiStub.start returns goes into the URL, so the page is served by the
        // local ApiStub server.
        String url = "http://127.0.0.1:" + ApiStub.start(0) + "/h5/landing.html";
        Activity from = Robolectric.setupActivity(Activity.class);
        APADViewActivity.launch(from, url, "活动", "ap_slot");
        // The activity is built from the recorded intent, so it receives the url, title and slot
        // that launch put into it.
        Activity page = Robolectric.buildActivity(APADViewActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        // Lets the posted page load and view updates run; without it the last loaded URL and the
        // progress view state may not be set yet.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.appic_ad_webview_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("活动", ((TextView) page.findViewById(R.id.appic_ad_webview_titleView)).getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.appic_ad_webview_progressView).getVisibility());

        // The page's own WebViewClient is taken from the shadow so URL handling can be driven
        // directly, without a real page navigation.
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = mApp.getString(R.string.scheme_an) + "://action=hometab";
        // A link in the app's own scheme returns true, meaning the client consumed it and started
        // an activity for it.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        Intent app = shadowOf(mApp).getNextStartedActivity();
        assertEquals(link, app.getDataString());
        // Resolving through the PackageManager checks that the app's manifest routes this scheme
        // to StartUpClientTransitActivity.
        assertEquals(StartUpClientTransitActivity.class.getName(), app.resolveActivity(mApp.getPackageManager()).getClassName());
        // A scheme no activity handles is still consumed (true), but no activity is started, so
        // the page stays where it is.
        assertTrue(client.shouldOverrideUrlLoading(web, "noapp://open"));
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // A plain http URL returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, url + "?p=2"));

        page.findViewById(R.id.appic_ad_webview_closeBtn).performClick();
        assertTrue(page.isFinishing());
    }

    /** APP-J20: the full-screen video ad opens from its launch intent with the ad's texts and a skip button
     * (the SDK core's part, an ad to show, is played here); close finishes it. */
    @Test
    public void videoAdPageStarts() {
        // A minimal APIAD with one creative, so the page has a title to show.
        final APIAD ad = new APIAD();
        ad.creatives = Collections.singletonList(new APIAD.Creative() {
            @Override
            public String getTitle() {
                return "广告标题";
            }
        });
        // Only the view, the video controller and the ad are supplied; the view is an empty View
        // and the controller a new instance.
        APIAPNative nativeAd = new APIAPNative() {
            @Override
            public View getAdView(ViewGroup container, int width, int height) {
                return new View(container.getContext());
            }

            @Override
            public APIADVideoController getVideoController() {
                return new APIADVideoController();
            }

            @Override
            public APIAD getApiAd() {
                return ad;
            }
        };
        // launch only records an intent on the shadow Application; the next line builds the
        // activity from it.
        APIVideoADActivity.launch(Robolectric.setupActivity(Activity.class), nativeAd, "ap_video", true);
        Activity page = Robolectric.buildActivity(APIVideoADActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广告标题", ((TextView) page.findViewById(R.id.appic_api_adD_video_titleView)).getText().toString());
        // The skip button must be visible as soon as the page is set up.
        assertEquals(View.VISIBLE, page.findViewById(R.id.appic_api_adD_video_skipBtn).getVisibility());
        page.findViewById(R.id.appic_api_ad_video_close).performClick();
        assertTrue(page.isFinishing());
    }
}
