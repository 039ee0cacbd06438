package com.iflytek.corebusiness.presenter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.colorring.GetRingTagMgr;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.ringres.R;
import com.iflytek.ringres.album.AlbumDetailFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** CORE-J15 on a ring column page (AlbumDetailFragment and its presenter): the server's 24 rings come 10 a page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class PagedListTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    /** The first page shows; with the server gone the next page fails with "net error" in the footer; back, a tap
     *  on the footer loads it, and the last page ends the list with "no more". */
    @Test
    public void pagesLoadToTheEndAndAFailedPageIsRetried() throws Exception {
        RingTestHost.startApi();
        GetRingTagMgr.getInstance().init(RuntimeEnvironment.getApplication());
        GetRingTagMgr.getInstance().initH5();
        ColRes col = new ColRes();
        col.id = "c_rk_hot";
        BaseTitleFragmentActivity page = UserTestHost.page(AlbumDetailFragment.class,
                new Intent().putExtra(AlbumDetailFragment.KEY_COLRES, col));
        XRecyclerView list = page.findViewById(R.id.xrecyclerview);
        UserTestHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10 + 1); // and the footer
        ApiStub.stop();
        TextView footer = end(list);
        UserTestHost.await(() -> "网络不给力，点击重试".equals(footer.getText().toString()));

        RingTestHost.startApi();
        footer.performClick();
        UserTestHost.await(() -> list.getAdapter().getItemCount() == 20 + 1);
        end(list);
        UserTestHost.await(() -> list.getAdapter().getItemCount() == 24 + 1 && "没有更多了".equals(footer.getText().toString()));
    }

    /** Scrolls to the list's end, where its footer is. */
    private static TextView end(XRecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) list.getChildAt(list.getChildCount() - 1);
    }
}
