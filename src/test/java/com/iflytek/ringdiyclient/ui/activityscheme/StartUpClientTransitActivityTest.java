/*
 * Opens the app's deep links the way a browser would: open builds a browsable VIEW intent for the
 * app's scheme, resolves its target through the manifest, runs StartUpClientTransitActivity with
 * it and checks it finishes at once. It then returns the activity that was started, or null.
 * deepLinkEntry checks routing with ProcessHelper.mIsClientRunning both off and on, plus the web
 * view and system browser paths. tearDown clears that static flag so it does not leak into other
 * tests.
 */
package com.iflytek.ringdiyclient.ui.activityscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.splash.SplashActivity;
import com.iflytek.ringdiyclient.ui.HomeTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** APP-J14: a deep link through the manifest's scheme filter. */
@RunWith(RobolectricTestRunner.class)
public class StartUpClientTransitActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ProcessHelper.mIsClientRunning = false;
    }

    private Intent open(String link) {
        // The VIEW action with the BROWSABLE category is what the manifest's scheme filter has to
        // match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(mApp.getString(R.string.scheme_an) + "://" + link))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The component comes from resolving against the manifest, not from naming the class, so
        // the filter itself is under test.
        view.setComponent(mApp.getPackageManager().resolveActivity(view, 0).getComponentInfo().getComponentName());
        Activity transit = Robolectric.buildActivity(StartUpClientTransitActivity.class, view).setup().get();
        assertTrue(transit.isFinishing());
        // Returns null when the transit activity started nothing.
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void deepLinkEntry() {
        ProcessHelper.mIsClientRunning = false;
        // With the client not running, the link goes to the splash, rewritten under the query host
        // with the action's case kept.
        Intent splash = open("action=HomeTab&index=3");
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(mApp.getString(R.string.scheme_an) + "://query?action=HomeTab&index=3", splash.getDataString());

        ProcessHelper.mIsClientRunning = true;
        // With the client running, the link goes straight to the home with the tab index as an
        // extra.
        Intent home = open("action=hometab&index=3");
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("switchtab_index", -1));

        // An unknown action starts nothing.
        assertNull(open("action=unknown&index=3"));

        // A web page of the app's server opens in the app's web view, any other in the system browser.
        Intent own = open("action=webview&url=" + mApp.getString(R.string.app_clause_url));
        // A URL of the app's own server opens the web view fragment with that URL.
        assertEquals(WebViewFragment.class.getName(), own.getStringExtra("fragment_class_name"));
        assertEquals(mApp.getString(R.string.app_clause_url), own.getStringExtra(WebViewFragment.KEY_WEBVIEW_URL));
        // Any other URL is handed on as a plain VIEW intent with the same data.
        Intent other = open("action=webview&url=http://pages.example/a.html");
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("http://pages.example/a.html", other.getDataString());
    }
}
