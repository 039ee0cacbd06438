/*
 * Tests the message center, the two VIP privilege pages, the account edit request and the VIP
 * center against the API stub, mostly logged in as u1. Each page is built by UserTestHost.page,
 * and dialogs are confirmed with clickOk. The message test writes the interactive-message cache
 * file for u1 before opening that category. The newest message then opens a user page, and the
 * other shows the unsupported-version notice. The VIP tests set the local VIP state first, so the
 * unsubscribe button shows. They then check that the server's refusal leaves that state in place.
 */
package com.iflytek.kuyin.bizuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.model.biz.MVVip;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QueryRingDiyResult;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizuser.editaccount.request.ModifyAccountInfoParams;
import com.iflytek.kuyin.bizuser.messagecenter.MessageCenterFragment;
import com.iflytek.kuyin.bizuser.vip.mvvip.MVVipPrivilegeFragment;
import com.iflytek.kuyin.bizuser.vip.ringvip.RingVipPrivilegeFragment;
import com.iflytek.kuyin.bizuser.vip.vipcenter.VipCenterFragment;
import com.iflytek.kuyin.service.entity.ModifyUserInfoRequestProtobuf.ModifyUserInfoRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageAndVipTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    /**
     * Presses the OK button of whatever dialog opened last, which here is the unsubscribe
     * confirmation.
     */
    private static void clickOk() {
        ShadowDialog.getLatestDialog().findViewById(com.iflytek.lib.view.R.id.lib_view_dlg_ok).performClick();
    }

    /** USER-J12: the message center's categories; a leave-message message opens that board, an invalid one only tells so. */
    @Test
    public void messageCenterAndRouting() throws Exception {
        UserTestHost.startApi("u1", "13800000001");
        BaseTitleFragmentActivity page = UserTestHost.page(MessageCenterFragment.class, null);
        assertTrue(UserTestHost.texts(page.findViewById(com.iflytek.lib.view.R.id.lib_view_fragment_container))
                .containsAll(Arrays.asList("互动消息", "粉丝与好友", "酷音小编")));
        // Two interactive messages, one a line, as the push module keeps them for the user: the list shows the newest first.
        Files.write(new File(page.getFilesDir(), "cache_interactive_msg_u1").toPath(), Arrays.asList(
                "{\"v\":\"2.0\",\"mt\":\"3\",\"mst\":\"1\",\"b\":\"{\\\"uid\\\":\\\"u3\\\"}\"}",
                "{\"v\":\"1.0\",\"mt\":\"3\",\"mst\":\"1\",\"b\":\"{\\\"uid\\\":\\\"u2\\\"}\"}"));
        // The category is found by its visible text, and the loop then climbs the parents to the
        // first view with a click listener, since the text view itself has none.
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "互动消息", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The category click only starts an activity, so the test builds the list page from that
        // intent.
        BaseTitleFragmentActivity list = Robolectric.buildActivity(BaseTitleFragmentActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView messages = list.findViewById(R.id.xrecyclerview);
        UserTestHost.await(() -> messages.getChildCount() >= 2);
        // Position 0 holds the u2 message, the file's second line, and its click starts a page
        // with user_id u2.
        messages.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("u2", shadowOf(list).getNextStartedActivity().getStringExtra("user_id"));
        messages.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The message at position 1 opens no page and only shows a dialog saying this version
        // can't show it.
        assertTrue(UserTestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前版本不支持查看此消息"));
    }

    /** USER-J13: an MV VIP may unsubscribe from the privilege page; the server says it has no subscription. */
    @Test
    public void mvVipUnsubscribe() throws Exception {
        UserTestHost.startApi("u1", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MVVip vip = new MVVip();
        // The local MV VIP status is set before the page opens, so the page shows its unsubscribe
        // button.
        vip.sts = MVVip.STATUS_VIP;
        UserBizInfo.getInstance().setMVVip(host, vip);
        // The extra gives the web page's right button its 退订 text.
        BaseTitleFragmentActivity page = UserTestHost.page(MVVipPrivilegeFragment.class, new Intent().putExtra("key_webview_righttv", "退订"));
        View right = page.findViewById(com.iflytek.corebusiness.R.id.core_biz_webview_right_tv);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        clickOk();
        UserTestHost.await(() -> "not subscribed".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's "not subscribed" answer the page hasn't set RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** USER-J14: a DIY VIP's unsubscribe goes to the server, which answers unpaid: the state stays. */
    @Test
    public void ringVipUnsubscribe() throws Exception {
        UserTestHost.startApi("u1", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        QueryRingDiyResult diy = new QueryRingDiyResult();
        diy.diysts = "1";
        // The DIY state is valid for one more hour from now, so isDiyUser holds before the
        // unsubscribe.
        diy.validTime = System.currentTimeMillis() + 3600_000L;
        UserBizInfo.getInstance().setRingDiyResult(host, diy);
        BaseTitleFragmentActivity page = UserTestHost.page(RingVipPrivilegeFragment.class, null);
        View right = page.findViewById(com.iflytek.corebusiness.R.id.core_biz_webview_right_tv);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        clickOk();
        UserTestHost.await(() -> "退订失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The server answers unpaid, so the toast reports failure and the local DIY state stays.
        assertTrue(UserBizInfo.getInstance().isDiyUser());
    }

    /** USER-J15 and J26: the account edit request; the VIP center's data-bound layouts show both VIPs as not open. */
    @Test
    public void modifyAccountAndVipCenter() throws Exception {
        UserTestHost.startApi("u4", "13800000004");
        ModifyUserInfoRequest request = ModifyUserInfoRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setNm("Zhao L.").build();
        // execute runs the request on the test thread, so its success is known before the VIP
        // center opens.
        assertTrue(KuYinRequestAPI.getInstance().request(new ModifyAccountInfoParams(request)).execute().requestSuccess());
        BaseTitleFragmentActivity page = UserTestHost.page(VipCenterFragment.class, null);
        java.util.List<String> texts = UserTestHost.texts(page.findViewById(com.iflytek.lib.view.R.id.lib_view_fragment_container));
        assertTrue(texts.containsAll(java.util.Arrays.asList("视频彩铃会员", "彩铃会员", "未开通", "来电视频秀")));
        // Neither VIP is open for u4, so no 已开通 label may appear.
        assertFalse(texts.contains("已开通"));
        assertEquals("会员中心", ((TextView) page.findViewById(com.iflytek.lib.view.R.id.lib_view_title_tv)).getText().toString());
    }
}
