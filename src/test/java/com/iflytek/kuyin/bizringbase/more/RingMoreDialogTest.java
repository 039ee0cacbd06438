/*
 * Drives the more menu of a home ring-tab row through a Robolectric activity and the local API
 * stub. The row's more button opens a RingMoreDialog, and the test checks its entries and the like
 * label. A logged-out like starts the login page for a result and closes the dialog. The test then
 * logs in on the stub and feeds RESULT_OK back to the home activity, which finishes the like. The
 * liked list on home tab 3 then has the ring. Teardown logs out and stops the stub, so each test
 * starts logged out and starts its own server.
 */
package com.iflytek.kuyin.bizringbase.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** RING-J7: the more menu of a row on the home 铃声 tab offers what the ring's tags allow; liking asks a logged-out user to log in, and likes the ring after the login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class RingMoreDialogTest {
    /**
     * Logging out runs before the stub stops, so no login state carries over to a later test.
     */
    @After
    public void tearDown() {
        UserMgr.getInstance().exitLogin(RuntimeEnvironment.getApplication());
        ApiStub.stop();
    }

    @Test
    public void menuFollowsTheTagsAndLikingNeedsLogin() throws Exception {
        RingTestHost.startApi();
        Activity home = RingTestHost.home(1);
        // The row is found by its ring title on home tab 1, and its more button opens the dialog
        // under test.
        RingTestHost.row(home, "Dancing Moon").findViewById(R.id.ring_opt_more_flyt).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The click shows the dialog at once, so the latest dialog is already the ring's more menu
        // here.
        assertTrue(dialog instanceof RingMoreDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.more_cut_tv).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.more_mv_tv).getVisibility());
        TextView like = dialog.findViewById(R.id.more_collect_tv);
        // The like entry shows the plain collect label because nobody is logged in yet.
        assertEquals(home.getString(R.string.biz_rb_more_collect), like.getText().toString());

        like.performClick();
        // Idling the main looper runs the work the click posted, so the login start and the
        // dialog's dismissal are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is kept because the same intent must be handed back with the result below.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertTrue(login.getStringExtra("fragment_class_name").endsWith("LoginFragment"));
        assertFalse(dialog.isShowing());

        // Back from the login page logged in, the like is made: the ring is on 我喜欢的铃声.
        ApiStubClient.login("13800000001");
        // The stub login happens first, so the like sent after this result goes out as user
        // 13800000001.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        // The like and its toast come asynchronously, so the test polls until the toast reads 已喜欢.
        RingTestHost.await(() -> "已喜欢".equals(ShadowToast.getTextOfLatestToast()));
        Activity mine = RingTestHost.home(3);
        // Tab 3's store view opens the liked-rings page, which RingTestHost.next picks up for the
        // row lookup by title.
        mine.findViewById(com.iflytek.ringres.R.id.ring_store_view).performClick();
        RingTestHost.row(RingTestHost.next(mine), "Dancing Moon");
    }
}
