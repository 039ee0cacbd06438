package com.iflytek.kuyin.bizringbase.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.lib.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** RING-J7: the more menu of a row offers what the ring's tags allow; liking asks a logged-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class RingMoreDialogTest {
    @Test
    public void menuFollowsTheTagsAndLikingNeedsLogin() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<String> userCalls = new ArrayList<>();
        Router.getInstance().register(IUser.class, (IUser) Proxy.newProxyInstance(IUser.class.getClassLoader(),
                new Class<?>[]{IUser.class}, (proxy, method, args) -> userCalls.add(method.getName()) && false));
        RingResItem ring = new RingResItem();
        ring.id = "r2";
        ring.canCut = false;
        ring.canMV = true;
        List<RingResItem> rings = new ArrayList<>(Collections.singletonList(ring));
        List<String> calls = new ArrayList<>();
        RingTestHost.presenter(activity, RingTestHost.view(calls, rings), rings, "c_hot_list").clickMore(ring, 0, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RingMoreDialog && dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.more_cut_tv).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.more_mv_tv).getVisibility());
        TextView like = dialog.findViewById(R.id.more_collect_tv);
        assertEquals(activity.getString(R.string.biz_rb_more_collect), like.getText().toString());

        like.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("goLogin"), userCalls);
        assertFalse(dialog.isShowing());
        assertTrue(calls.contains("onRefreshItem:0"));
    }
}
