/*
 * Drives the phone-show permission guide from the call an ordinary activity uses to open it. The
 * intent captured from startActivity builds the real PermissionActivity, and the main looper is
 * idled so the pager's fragments attach before any view lookup. The test then checks the page
 * count, checks that the first step's button opens the system app-details settings, and checks
 * that the white-list step's link opens a web page whose URL ends with the set_whitelist anchor.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.ShowTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void guideHasSevenStepsAndAnEndPage() {
        ShowTestEnv.setUp();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionActivity.startActivity(from, "mine");
        Intent start = shadowOf(from).getNextStartedActivity();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, start).setup().get();
        // Idling runs the posted work; without it the pager's first page, and so btn_set, may not
        // exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.myViewPager);
        // No default-dialer page while the in-call API is gated off.
        assertEquals(8, pager.getAdapter().getCount());
        TextView set = pager.findViewById(R.id.btn_set);
        assertEquals("一键开启>>", set.getText().toString());
        set.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // The white-list step links to the settings guide page.
        pager.setCurrentItem(3);
        // The idle after setCurrentItem lets page 3 attach, so its view exists when findsetting is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment whiteList = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        whiteList.getView().findViewById(R.id.findsetting).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("key_webview_url");
        // The URL is the failure message, so a mismatch shows the address that was actually
        // opened.
        assertTrue(url, url.endsWith("systemset.html#set_whitelist"));
    }
}
