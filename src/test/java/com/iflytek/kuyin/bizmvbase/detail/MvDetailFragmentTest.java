/*
 * Opens the detail pager at position 1 of a two-work list and checks what that page shows. It
 * waits for the title loaded from the stub, then checks the author and the collect label "收藏 0".
 * It taps collect and waits for the label to change to "已收藏 1". All view lookups go through the
 * page the pager currently shows.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmvbase.MvTestHost;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.recyclerviewpager.RecyclerViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MV-J1..J3: the detail pager opened on a list's second work loads that work's detail from the API stand-in,
 * and a signed-in user collects it.
 */
@RunWith(RobolectricTestRunner.class)
public class MvDetailFragmentTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    @Test
    public void detailPageShowsTheWorkAndCollectsIt() throws Exception {
        MvTestHost.startApi("u2", "13800000002");
        // Position 1 selects the second id given, and the title only appears once that work's
        // detail has loaded.
        BaseFragmentActivity activity = MvTestHost.openDetail(1, "m2", "m1");
        MvTestHost.await(() -> "Sunrise Walk".equals(text(activity, R.id.mv_detail_name_tv)));
        assertEquals("Lin Xiao", text(activity, R.id.mv_detail_author_tv));
        assertEquals("收藏 0", text(activity, R.id.mv_detail_collect_tv));

        view(activity, R.id.mv_detail_collect_tv).performClick();
        MvTestHost.await(() -> "已收藏 1".equals(text(activity, R.id.mv_detail_collect_tv)));
    }

    /** A view of the page the pager shows. */
    private static View view(BaseFragmentActivity activity, int id) {
        RecyclerViewPager pager = activity.findViewById(R.id.mv_detail_vp);
        // Searches only inside the current page's view, so matching ids on neighbouring pages that
        // the pager keeps are not picked up.
        return pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition()).findViewById(id);
    }

    private static String text(BaseFragmentActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }
}
