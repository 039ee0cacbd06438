/*
 * Opens the comment dialog and the gift dialog over a bare activity, signed in as u2 against the
 * stubbed API. Both dialogs get the same MvDetail for work m1. The comment dialog raises that
 * object's comment count and the gift dialog reports sent gifts through a callback, so the tests
 * wait on those values rather than on views. setUp starts the stub and tearDown stops it for each
 * test.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmvbase.MvTestHost;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.detail.comment.MVCommentDialog;
import com.iflytek.lib.view.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MV-J7 and J8: comments and gifts of a work, on the API stand-in, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MvDetailDialogsTest {
    private BaseActivity mActivity;
    /**
     * Shared with the dialog, which writes commentcnt on it after a comment is posted; the comment
     * test waits on that field.
     */
    private final MvDetail mDetail = new MvDetail();

    @Before
    public void setUp() throws Exception {
        MvTestHost.startApi("u2", "13800000002");
        mActivity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        mDetail.id = "m1";
    }

    @After
    public void tearDown() throws Exception {
        ApiStub.stop();
    }

    @Test
    public void commentIsPostedAndCounted() throws Exception {
        MVCommentDialog dialog = new MVCommentDialog(mActivity, mDetail, null);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.xrecyclerview);
        // Waits until the loading panel is no longer visible, meaning the first comment load has
        // ended, before posting.
        MvTestHost.await(() -> dialog.findViewById(R.id.wait_layout).getVisibility() != android.view.View.VISIBLE);
        ((EditText) dialog.findViewById(R.id.input_et)).setText("Nice walk");
        dialog.findViewById(R.id.send_comment_tv).performClick();
        MvTestHost.await(() -> mDetail.commentcnt == 1);
        assertEquals("评论 1", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        // A RecyclerView creates child views only when laid out; without this, getChildAt(0) would
        // return null. 480 by 800 is just an area large enough to hold a row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The posted comment shows in the first row.
        assertEquals("Nice walk", ((TextView) list.getChildAt(0).findViewById(R.id.comment_tv)).getText().toString());
    }

    @Test
    public void freeGiftIsSentAndMoneyGiftIsNotPaid() throws Exception {
        // One-element array so the lambda can add to it; the callback adds the number of gifts
        // sent.
        long[] flowers = {0};
        MVSendGiftDlg dialog = new MVSendGiftDlg(mActivity, -1, mDetail, num -> flowers[0] += num);
        dialog.show();
        ViewPager pager = dialog.findViewById(R.id.viewpager);
        MvTestHost.await(() -> pager.getAdapter() != null);
        // Each price shows beside its icon: free, 10 coins, 6 in money.
        GridView grid = (GridView) pager.getChildAt(0);
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            prices.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.gift_price_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("免费", "10", "6"), prices);
        // Position 2 is the money gift priced 6; no payment is made, so the stub's "not paid"
        // message is shown and no flowers are counted.
        dialog.onItemClick(null, null, 2, 2);
        MvTestHost.await(() -> "not paid".equals(ShadowToast.getTextOfLatestToast()));
        // Position 0 is the free gift; sending it adds 1 through the callback and shows the
        // success toast.
        dialog.onItemClick(null, null, 0, 0);
        MvTestHost.await(() -> flowers[0] == 1);
        assertEquals("已支付，送花成功", ShadowToast.getTextOfLatestToast());
    }
}
