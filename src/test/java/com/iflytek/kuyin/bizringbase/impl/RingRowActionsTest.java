package com.iflytek.kuyin.bizringbase.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.colorring.ColorRingSetActivity;
import com.iflytek.lib.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** RING-J4 and J8: a row's colour-ring, author, follow and linked-MV actions, through the modules the app registers. */
@RunWith(RobolectricTestRunner.class)
public class RingRowActionsTest {
    @Test
    public void colourRingPageAuthorPageFollowNeedsLoginAndLinkedMvNeedsRights() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RingResItem ring = new RingResItem();
        ring.id = "r2";
        ring.usid = "u2";
        ring.author = new User();
        ring.author.usid = "u2";
        List<RingResItem> rings = new ArrayList<>(Collections.singletonList(ring));
        List<String> calls = new ArrayList<>();
        AbstractRingPresenter<IRingListView> presenter = RingTestHost.presenter(activity, RingTestHost.view(calls, rings), rings, "c_hot_list");

        presenter.clickSetCr(ring, 0);
        Intent cr = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ColorRingSetActivity.class.getName(), cr.getComponent().getClassName());
        assertEquals("r2", ((RingResItem) cr.getSerializableExtra("ringresitem")).id);
        assertEquals(32, cr.getStringExtra("i_sid").length());

        presenter.clickAuthor(ring, 0);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("u2", page.intent.getStringExtra("user_id"));
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_ARG_IS_LIKED", true));
        assertTrue(ring.author.isLiked && calls.contains("onRefreshItem:0"));

        presenter.clickFollowAuthor(ring, 0, null);
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("fragment_class_name").endsWith("LoginFragment"));

        presenter.clickRingLinkMv(ring, 0, "1");
        assertEquals(activity.getString(R.string.biz_rb_ring_copyright_tip), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.iflytek.lib.view.R.id.lib_view_dlg_title)).getText().toString());
    }
}
