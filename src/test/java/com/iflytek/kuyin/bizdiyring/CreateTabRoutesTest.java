/*
 * Opens the create tab with no user signed in, taps each of its entries and reads the activity
 * Robolectric recorded as started. The four ring tools must start BaseTitleFragmentActivity with
 * their fragment's class name and a StatsEntryInfo whose d_srcpage is "0401". The two MV entries
 * must instead start, for a result, a page that hosts LoginFragment.
 */
package com.iflytek.kuyin.bizdiyring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizdiyring.editring.selectaudio.EditSelectLocalAudioFragment;
import com.iflytek.kuyin.bizdiyring.record.RecordRingFragment;
import com.iflytek.kuyin.bizdiyring.videobgm.VideoBgmListFragment;
import com.iflytek.kuyin.bizmvbase.wallpaper.local.LocalVideoSelectFragment;
import com.iflytek.kuyin.bizuser.loginandbind.LoginFragment;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateTabRoutesTest {
    /** Each ring tool of the create tab opens in the titled host with its fragment and the entry
     *  page "0401"; the two MV entries open the login page for a logged-out user. */
    @Test
    public void eachToolOpensItsScreen() {
        // Signing out first is what sends the MV entries to the login page.
        UserMgr.getInstance().exitLogin(RuntimeEnvironment.getApplication());
        BaseTitleFragmentActivity act = DiyTestHost.createTab();
        // Each row pairs a view id with the fragment class it should open; the Object rows are why
        // the loop casts both values.
        Object[][] routes = {{R.id.edit_ring_tv, EditSelectLocalAudioFragment.class}, {R.id.video_bgm_tv, VideoBgmListFragment.class},
                {R.id.record_ring_tv, RecordRingFragment.class}, {R.id.wallpaper_tv, LocalVideoSelectFragment.class}};
        for (Object[] route : routes) {
            act.findViewById((Integer) route[0]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the activity that its own tap started.
            Intent intent = shadowOf(act).getNextStartedActivity();
            assertEquals(BaseTitleFragmentActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(((Class<?>) route[1]).getName(), intent.getStringExtra("fragment_class_name"));
            assertEquals("0401", ((StatsEntryInfo) intent.getSerializableExtra("statsentryinfo")).d_srcpage);
        }
        // These entries start activities for a result, which Robolectric keeps in a separate queue
        // from the plain starts checked above.
        for (int entry : new int[]{R.id.qupai_rllyt, R.id.ringmv_tv}) {
            act.findViewById(entry).performClick();
            assertEquals(LoginFragment.class.getName(), shadowOf(act).getNextStartedActivityForResult().intent
                    .getStringExtra("fragment_class_name"));
        }
    }
}
