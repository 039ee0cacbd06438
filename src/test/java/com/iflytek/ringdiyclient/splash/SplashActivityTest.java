/*
 * Drives SplashActivity under Robolectric: startSplash builds and sets up the activity and idles
 * the main looper, and next takes the most recent activity the application started. The tests
 * cover the terms-consent dialog, a deep link handed to the splash, and the first-release badge.
 * Consent is stored, not per launch, so the steps inside termsDialog are ordered: decline, then
 * agree, then check that no new dialog appears.
 */
package com.iflytek.ringdiyclient.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.databinding.UseClauseDialogBinding;
import com.iflytek.ringdiyclient.ui.HomeTabActivity;
import com.iflytek.ringdiyclient.ui.helper.BuildHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Idling after setup lets the splash show its dialog or post its delayed work before the test
     * looks.
     */
    private Activity startSplash(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Pops the latest started activity from the application's shadow, or returns null when none is
     * left; consecutive calls walk back from the most recent.
     */
    private Intent next() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    /** APP-J15: the terms dialog's views call the dialog set on the binding; consent is asked once. */
    @Test
    public void termsDialog() {
        // This binding is inflated without any dialog set on it; a click on its ok view must
        // neither throw nor record consent.
        UseClauseDialogBinding unset = UseClauseDialogBinding.inflate(LayoutInflater.from(mApp));
        unset.executePendingBindings();
        unset.okTv.performClick();
        assertFalse(UseClauseDialogFragment.isAgreed(mApp));

        // A null intent is a plain launch; consent is not yet given, so the terms dialog shows.
        Activity splash = startSplash(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The clause link opens the web view fragment host with the app's clause URL.
        dialog.findViewById(R.id.clause_tv).performClick();
        Intent web = next();
        assertEquals(WebViewFragment.class.getName(), web.getStringExtra("fragment_class_name"));
        assertEquals(mApp.getString(R.string.app_clause_url), web.getStringExtra(WebViewFragment.KEY_WEBVIEW_URL));
        dialog.findViewById(R.id.cancel_tv).performClick();
        // Three seconds of looper time let any delayed step run; after cancelling, the splash
        // finishes, starts nothing and consent stays unset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(next());
        assertFalse(UseClauseDialogFragment.isAgreed(mApp));

        // The flag is cleared first, so the final assertion proves that this agreeing launch sets
        // it.
        ProcessHelper.mIsClientRunning = false;
        splash = startSplash(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        assertTrue(UseClauseDialogFragment.isAgreed(mApp));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Once consent is given and the delay has passed, the home tab activity is started.
        assertEquals(HomeTabActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing() && ProcessHelper.mIsClientRunning);

        // A third launch after consent adds no dialog, so the latest dialog is still the earlier
        // one.
        Dialog shown = ShadowDialog.getLatestDialog();
        startSplash(null);
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    /** A deep link the splash was started with opens after start-up, above the home. */
    @Test
    public void deepLinkAfterStartUp() {
        // The link asks for the home tab at index 3.
        startSplash(new Intent().setData(Uri.parse(mApp.getString(R.string.scheme_an) + "://query?action=hometab&index=3")));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent tab = next(); // the most recent first
        assertEquals(HomeTabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(3, tab.getIntExtra("switchtab_index", -1));
        // The activity started before it is the plain home, with no tab index.
        assertFalse(next().hasExtra("switchtab_index"));
    }

    /** APP-J16: a first-release build shows its channel's badge on the splash; other channels get the plain one. */
    @Test
    public void firstReleaseBadge() {
        // AppConfig fields are static and shared by every test, so the channel is saved and both
        // fields are restored in finally.
        String channel = AppConfig.CHANNEL;
        AppConfig.IS_FIRST_RELEASE = true;
        AppConfig.CHANNEL = "7777";
        try {
            ImageView badge = startSplash(null).findViewById(R.id.app_first_release_iv);
            assertEquals(View.VISIBLE, badge.getVisibility());
            // getCreatedFromResId tells which mipmap the badge was drawn from.
            assertEquals(R.mipmap.first_release_logo_baidu, shadowOf(badge.getDrawable()).getCreatedFromResId());
        } finally {
            AppConfig.IS_FIRST_RELEASE = false;
            AppConfig.CHANNEL = channel;
        }
        // The mapping is checked directly for another channel, and the test's own channel maps to
        // the plain logo.
        assertEquals(R.mipmap.first_release_logo_360, BuildHelper.getFirstReleaseIconId("6011"));
        assertEquals(R.mipmap.first_release_logo, BuildHelper.getFirstReleaseIconId(channel));
        // A null channel is not handled and throws.
        assertThrows(NullPointerException.class, () -> BuildHelper.getFirstReleaseIconId(null));
    }
}
