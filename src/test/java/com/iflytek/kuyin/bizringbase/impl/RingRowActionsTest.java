package com.iflytek.kuyin.bizringbase.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizmvring.mvlist.view.linkmv.LinkMvTabFragment;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.colorring.ColorRingSetActivity;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RING-J4 and J8: a row's colour-ring, author, follow and linked-MV actions on the home 铃声 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class RingRowActionsTest {
    @After
    public void tearDown() {
        UserMgr.getInstance().exitLogin(RuntimeEnvironment.getApplication());
        ApiStub.stop();
    }

    /** The row shows its author (the users of the ring reply merged in); the author opens the user
     *  page, following asks a logged-out user to log in. */
    @Test
    public void authorShownAuthorPageAndFollowNeedsLogin() throws Exception {
        RingTestHost.startApi();
        Activity home = RingTestHost.home(1);
        View row = RingTestHost.row(home, "Golden Field");
        row.findViewById(R.id.ring_info).performClick();
        assertTrue(RingTestHost.texts(row).contains("Chen Yu"));
        row.findViewById(R.id.author_view).performClick();
        assertEquals("u2", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("user_id"));
        row.findViewById(R.id.cb_user_follow).performClick();
        assertTrue(shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("fragment_class_name").endsWith("LoginFragment"));
    }

    /** RING-J4 with a phone number signed in: the colour-ring page opens with the ring; the tag page lets the ring make
     *  an MV, so its link opens the linked MVs. */
    @Test
    public void colourRingPageAndLinkedMvs() throws Exception {
        RingTestHost.startApi();
        ApiStubClient.login("13800000001");
        Activity home = RingTestHost.home(1);
        RingTestHost.row(home, "Golden Field").findViewById(R.id.ring_opt_setcr_tv).performClick();
        // The pages started before it (the home itself) come first.
        Intent cr = shadowOf(home).getNextStartedActivityForResult().intent;
        while (!ColorRingSetActivity.class.getName().equals(cr.getComponent().getClassName())) {
            cr = shadowOf(home).getNextStartedActivityForResult().intent;
        }
        assertEquals("r14", ((RingResItem) cr.getSerializableExtra("ringresitem")).id);
        assertEquals(32, cr.getStringExtra("i_sid").length());

        RingTestHost.row(home, "Golden Field").findViewById(R.id.ring_opt_link_mv_tv).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        while (!LinkMvTabFragment.class.getName().equals(link.getStringExtra("fragment_class_name"))) {
            link = shadowOf(home).getNextStartedActivity();
        }
    }
}
