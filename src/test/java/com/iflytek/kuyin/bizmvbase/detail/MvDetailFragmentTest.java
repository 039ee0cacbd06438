package com.iflytek.kuyin.bizmvbase.detail;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmvbase.MvTestHost;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.view.BaseFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MV-J1..J3: the detail pager opened from an MV list loads the work's detail from the API stand-in, and a
 * signed-in user collects it.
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
        BaseFragmentActivity activity = MvTestHost.openDetail("m1", "m2");
        MvTestHost.await(() -> "Sunrise Walk".equals(text(activity, R.id.mv_detail_name_tv)));
        assertEquals("Lin Xiao", text(activity, R.id.mv_detail_author_tv));
        assertEquals("收藏 0", text(activity, R.id.mv_detail_collect_tv));

        activity.findViewById(R.id.mv_detail_collect_tv).performClick();
        MvTestHost.await(() -> "已收藏 1".equals(text(activity, R.id.mv_detail_collect_tv)));
    }

    private static String text(BaseFragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
