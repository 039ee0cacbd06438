package com.iflytek.ringres.myringlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;
import com.iflytek.kuyin.bizringbase.store.request.StoreRingParams;
import com.iflytek.kuyin.service.entity.QueryUserSetLocalRingRequestProtobuf.QueryUserSetLocalRingRequest;
import com.iflytek.kuyin.service.entity.StoreRingRequestProtobuf.StoreRingRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.ringres.R;
import com.iflytek.ringres.changeringlist.request.QueryUserSetLocalRingParams;
import com.iflytek.ringres.changeringlist.request.QueryUserSetLocalRingResult;
import com.iflytek.ringres.order.UserOrderRingListFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** RING-J22..J25, J27: the 我的管理 cells of the mine tab, each opening its own list of the signed-in user's rings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class MyServerRingListsTest {
    @After
    public void tearDown() {
        UserMgr.getInstance().exitLogin(RuntimeEnvironment.getApplication());
        ApiStub.stop();
    }

    /** The page a 我的管理 cell of the mine tab opens. */
    private static Activity cell(Activity home, int id) throws InterruptedException {
        home.findViewById(id).performClick();
        return RingTestHost.next(home);
    }

    /** Each cell opens its own list; a long press deletes a DIY ring (the DIY toast); a ring liked from
     *  the row's more menu is in the liked list. */
    @Test
    public void eachCellOpensItsListDiyRingDeletedAndALikedRingInTheLikedList() throws Exception {
        RingTestHost.startApi();
        ApiStubClient.login("13800000001");
        Activity home = RingTestHost.home(3);
        Activity diy = cell(home, R.id.ring_diy_view);
        assertTrue(diy.getIntent().getStringExtra("fragment_class_name").endsWith("MyDiyRingFragment"));
        RingTestHost.row(diy, "Ocean Drive").findViewById(com.iflytek.kuyin.bizringbase.R.id.ring_info).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.iflytek.lib.view.R.id.lib_view_dlg_ok).performClick();
        RingTestHost.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        RingTestHost.await(() -> !RingTestHost.texts(diy).contains("Ocean Drive"));

        RingTestHost.row(diy, "Soft Piano").findViewById(com.iflytek.kuyin.bizringbase.R.id.ring_opt_more_flyt).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.iflytek.kuyin.bizringbase.R.id.more_collect_tv).performClick();
        RingTestHost.await(() -> "已喜欢".equals(ShadowToast.getTextOfLatestToast()));
        Activity liked = cell(home, R.id.ring_store_view);
        assertTrue(liked.getIntent().getStringExtra("fragment_class_name").endsWith("MyStoreRingFragment"));
        RingTestHost.row(liked, "Soft Piano");

        assertTrue(cell(home, R.id.ring_download_view).getIntent().getStringExtra("fragment_class_name").endsWith("MyDownloadRingFramgent"));
        assertEquals(UserOrderRingListFragment.class.getName(), cell(home, R.id.cr_view).getIntent().getStringExtra("fragment_class_name"));
    }

    /** Twelve liked rings come in two pages, the second holding the last two, each ring once. */
    @Test
    public void likedRingsPageToTheirEnd() throws Exception {
        RingTestHost.startApi();
        ApiStubClient.login("13800000001");
        for (int i = 1; i <= 14; i++) { // not Soft Piano (r9) nor Dancing Moon (r13), which other tests like
            if (i == 9 || i == 13) {
                continue;
            }
            KuYinRequestAPI.getInstance().request(new StoreRingParams(StoreRingRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId("r" + i).setTp(1).build())).execute();
        }
        Activity liked = cell(RingTestHost.home(3), R.id.ring_store_view);
        RingTestHost.row(liked, "Golden Field"); // the latest like comes first
        XRecyclerView list = liked.findViewById(R.id.xrecyclerview);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
        RingTestHost.await(() -> "没有更多了".equals(footer.getText().toString()));
        List<String> texts = RingTestHost.texts(liked);
        assertTrue(texts.containsAll(List.of("Spring Rain", "Morning Breeze")) && Collections.frequency(texts, "Golden Field") == 1);
    }

    /** RING-J24, J27: the bought rings with their count; logging out in the settings drops the
     *  bought marks. RING-J25: a ring set on the phone is in the user's set history. */
    @Test
    public void boughtRingsListedLogoutDropsTheirMarksAndSetHistory() throws Exception {
        RingTestHost.startApi();
        ApiStubClient.login("13800000004");
        Router.getInstance().getIRingBaseInterface().syncSetRingHistory("r9", 0);
        QueryUserSetLocalRingParams history = new QueryUserSetLocalRingParams(QueryUserSetLocalRingRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build());
        RingTestHost.await(() -> ((QueryUserSetLocalRingResult) KuYinRequestAPI.getInstance().request(history).execute()).data.size() == 1);
        assertEquals("Soft Piano", ((QueryUserSetLocalRingResult) KuYinRequestAPI.getInstance().request(history).execute()).data.get(0).title);

        // The data set ships no orders: the test buys its two rings itself.
        ApiStub.order(UserMgr.getInstance().getUsId(), "r2");
        ApiStub.order(UserMgr.getInstance().getUsId(), "r8");
        Activity home = RingTestHost.home(3);
        Activity bought = cell(home, R.id.cr_view);
        RingTestHost.await(() -> RingTestHost.texts(bought).containsAll(List.of("共2首", "Spring Rain", "Happy Birthday")));
        assertTrue(RingChargeStatusMergeManager.getInstance().isCharged("r2") && RingChargeStatusMergeManager.getInstance().isCharged("r8"));

        Activity settings = cell(home, com.iflytek.kuyin.bizmine.R.id.view_setting);
        settings.findViewById(com.iflytek.kuyin.bizmine.R.id.setting_logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.iflytek.lib.view.R.id.lib_view_dlg_ok).performClick();
        assertTrue(!UserMgr.getInstance().isLogin() && !RingChargeStatusMergeManager.getInstance().hasRequesteChargeStatus("r2"));
    }
}
