package com.iflytek.ringres.myringlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.helper.RedPointManager;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.request.colres.QueryColRingsResult;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.store.request.QueryUserStoreRingReqParams;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.kuyin.service.entity.QueryUserSetLocalRingRequestProtobuf.QueryUserSetLocalRingRequest;
import com.iflytek.kuyin.service.entity.QueryUserStoreRingRequestProtobuf.QueryUserStoreRingRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.changeringlist.IRefreshRingView;
import com.iflytek.ringres.changeringlist.request.QueryUserSetLocalRingParams;
import com.iflytek.ringres.changeringlist.request.QueryUserSetLocalRingResult;
import com.iflytek.ringres.inter.RingResImpl;
import com.iflytek.ringres.order.UserOrderRingListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RING-J23/J24/J25/J27: the rings of the signed-in user on the server: DIY rings (one deleted), liked rings, bought rings. */
@RunWith(RobolectricTestRunner.class)
public class MyServerRingListsTest {
    @After
    public void tearDown() {
        UserMgr.getInstance().exitLogin(RuntimeEnvironment.getApplication());
        ApiStub.stop();
    }

    private static List<String> texts(Activity page) {
        return UserTestHost.texts(page.getWindow().getDecorView());
    }

    @Test
    public void diyRingsListedOneDeletedAndALikedRingInTheLikedList() throws Exception {
        RingTestHost.startApi();
        RingTestHost.login("13800000001");
        BaseActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new RingResImpl().goMyDiyRingPage(from, null, 0);
        Activity page = Robolectric.buildActivity(BaseTitleFragmentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RingTestHost.await(() -> texts(page).containsAll(List.of("Ocean Drive", "Soft Piano")));

        // The list's delete, through its presenter (the page shows no delete button).
        List<String> calls = new ArrayList<>();
        IRefreshRingView view = (IRefreshRingView) Proxy.newProxyInstance(IRefreshRingView.class.getClassLoader(),
                new Class<?>[]{IRefreshRingView.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        MyDiyRingFragment.MyDiyRingPresenter presenter = new MyDiyRingFragment.MyDiyRingPresenter(page, view, new StatsLocInfo());
        presenter.requestFirstPage(false);
        RingTestHost.await(() -> presenter.getRingResItems() != null);
        RingResItem ring = presenter.getRingResItems().stream().filter(r -> "Ocean Drive".equals(r.title)).findFirst().get();
        presenter.clickDelete(ring, 0, "删除?");
        ShadowDialog.getLatestDialog().findViewById(com.iflytek.lib.view.R.id.lib_view_dlg_ok).performClick();
        RingTestHost.await(() -> calls.contains("onRefreshList"));
        assertTrue(!presenter.getRingResItems().contains(ring) && "已取消喜欢".equals(ShadowToast.getTextOfLatestToast()));
        presenter.requestFirstPage(false);
        RingTestHost.await(() -> calls.indexOf("onRefreshData") != calls.lastIndexOf("onRefreshData"));
        assertTrue(presenter.getRingResItems().stream().noneMatch(r -> "Ocean Drive".equals(r.title)));

        // Liked from the row's more menu, the ring is in the user's liked list and counted.
        RingResItem liked = presenter.getRingResItems().get(0);
        presenter.clickMore(liked, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(com.iflytek.kuyin.bizringbase.R.id.more_collect_tv).performClick();
        RingTestHost.await(() -> liked.isLiked);
        QueryColRingsResult store = (QueryColRingsResult) KuYinRequestAPI.getInstance().request(new QueryUserStoreRingReqParams(
                QueryUserStoreRingRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build(),
                UserMgr.getInstance().getUsId())).execute();
        assertEquals(1, store.data.size());
        assertTrue(store.data.get(0).id.equals(liked.id) && store.data.get(0).isLiked);
        assertTrue(RedPointManager.getInstance().isUserEnjoyRing(liked.id));
    }

    @Test
    public void boughtRingsListedWithTheirCountAndSetHistory() throws Exception {
        RingTestHost.startApi();
        RingTestHost.login("13800000004");
        // The data set ships no orders: the test buys its two rings itself.
        ApiStub.order(UserMgr.getInstance().getUsId(), "r2");
        ApiStub.order(UserMgr.getInstance().getUsId(), "r8");
        Activity page = Robolectric.buildActivity(BaseTitleFragmentActivity.class, new Intent()
                .putExtra("fragment_class_name", UserOrderRingListFragment.class.getName())).setup().get();
        RingTestHost.await(() -> texts(page).containsAll(List.of("共2首", "Spring Rain", "Happy Birthday")));
        assertTrue(RingChargeStatusMergeManager.getInstance().isCharged("r2") && RingChargeStatusMergeManager.getInstance().isCharged("r8"));
        // RING-J27: on logout the bought marks go.
        Router.getInstance().getIRingBaseInterface().clearRingOrderStatus();
        assertTrue(!RingChargeStatusMergeManager.getInstance().hasRequesteChargeStatus("r2"));

        // RING-J25: a ring set on the phone is synced, then listed in the user's set history.
        Router.getInstance().getIRingBaseInterface().syncSetRingHistory("r9", 0);
        QueryUserSetLocalRingParams history = new QueryUserSetLocalRingParams(QueryUserSetLocalRingRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build());
        RingTestHost.await(() -> ((QueryUserSetLocalRingResult) KuYinRequestAPI.getInstance().request(history).execute()).data.size() == 1);
        assertEquals("Soft Piano", ((QueryUserSetLocalRingResult) KuYinRequestAPI.getInstance().request(history).execute()).data.get(0).title);
    }
}
