/*
 * Sets a work as the user's net show from its preview page against the ApiStub server. It also
 * covers member-only works, which must pass the MV membership purchase page first. Each test
 * starts the API for user u2 with PHONE and initialises PhoneShowAPI; afterwards the server is
 * stopped and the client-running flag reset. Works are fetched with a synchronous detail request,
 * and the preview page is opened the way the detail page opens it, then its delayed set button is
 * pressed. Results, toasts and started pages arrive on other threads, so the tests poll for them
 * through MvTestHost.await.
 */
package com.iflytek.kuyin.bizmvbase.showpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.RftokenResult;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmvbase.MvTestHost;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailVH;
import com.iflytek.kuyin.bizmvbase.filter.GetMVTagMgr;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailResult;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.QueryContactsMVResult;
import com.iflytek.kuyin.bizmvbase.inter.MvBaseIml;
import com.iflytek.kuyin.bizmvbase.mvvip.OpenMVVipFragment;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;
import com.iflytek.kuyin.service.entity.QueryMVDetailRequestProtobuf.QueryMVDetailRequest;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.ringdiyclient.ui.activityscheme.StartUpClientTransitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;

/**
 * MV-J9, J10, J14, J15: a work is set as the user's net show from its preview page on the API stand-in;
 * a member-only work first needs the MV membership, which the stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPreviewFragmentTest {
    /**
     * The number the net show is set for and later read back by.
     */
    private static final String PHONE = "13800000002";

    @Before
    public void setUp() throws Exception {
        MvTestHost.startApi("u2", PHONE);
        PhoneShowAPI.init(RuntimeEnvironment.getApplication(), 2);
    }

    @After
    public void tearDown() throws Exception {
        // One test sets this static flag; resetting it keeps later tests from seeing a running
        // client.
        ProcessHelper.mIsClientRunning = false;
        ApiStub.stop();
    }

    @Test
    public void setAsNetShowFromThePreview() throws Exception {
        View set = openPreview(detail("m1")).findViewById(R.id.set_ring_tv);
        set.performClick();
        // The toast 设置成功 marks that setting has finished; the locally stored net show is read only
        // after it.
        MvTestHost.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("m1", PhoneShowAPI.getInstance().getNetShow(RuntimeEnvironment.getApplication(), PHONE).id);
        // The server shows it to the user's callers now.
        BaseResult[] mine = {null};
        // Querying the server back through MvBaseIml shows the choice reached the server and not
        // only local storage.
        new MvBaseIml().queryMyNetShow(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                mine[0] = result;
            }

            @Override
            public void onRequestFailed(int errCode, String desc) {
            }
        });
        MvTestHost.await(() -> mine[0] != null);
        assertEquals("m1", ((QueryContactsMVResult) mine[0]).mMvContactList.get(0).mvDetail.id);
        // The reply is kept in the request cache too.
        boolean cached = false;
        // Each file in the kuyin_request cache folder is deserialised; one of them being a
        // QueryContactsMVResult is enough.
        for (File file : new File(RuntimeEnvironment.getApplication().getCacheDir(), "kuyin_request").listFiles()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // A file that fails to deserialise throws out of readObject and fails the test.
                cached |= in.readObject() instanceof QueryContactsMVResult;
            }
        }
        assertTrue(cached);
    }

    @Test
    public void memberOnlyWorkNeedsThePaidMembership() throws Exception {
        // A valid access token signs the user in before the set button is pressed.
        signIn();
        MvDetail detail = detail("m2");
        // With showVip set, pressing set opens the membership purchase page instead of setting the
        // show.
        detail.showVip = true;
        BaseFragmentActivity page = openPreview(detail);
        page.findViewById(R.id.set_ring_tv).performClick();
        ShadowActivity.IntentForResult purchase = awaitPurchasePage(page);
        // The purchase page (the server's H5 page) is left through its 开通, which no payment backs: a result to check.
        BaseFragmentActivity pay = Robolectric.buildActivity(BaseFragmentActivity.class, purchase.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((WebView) ((ViewGroup) pay.findViewById(R.id.core_biz_webview_container)).getChildAt(0)).evaluateJavascript("pay()", null);
        MvTestHost.await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The purchase result is handed back to the preview page by hand with the pay page's
        // result intent.
        shadowOf(page).receiveResult(purchase.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        String failed = page.getString(R.string.biz_mv_mvvip_h5_charge_failed);
        // Even with RESULT_OK, the preview reports a failed charge and stores no net show for
        // PHONE.
        MvTestHost.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(PhoneShowAPI.getInstance().getNetShow(page, PHONE));
    }

    /** MV-J9: a member-only work opened by a link (kaz001://action=mvdetail&id=…) is tagged by the MV tag page,
     *  so setting it as call show asks a non-member for the membership first. */
    @Test
    @Config(shadows = ScriptWebViewShadow.class)
    public void memberOnlyWorkOpenedByLinkAsksForMembership() throws Exception {
        signIn();
        // The tag page is loaded first, so the linked work m2 carries its member-only tag.
        GetMVTagMgr.getInstance().initH5();
        Application app = RuntimeEnvironment.getApplication();
        ProcessHelper.mIsClientRunning = true;
        // The link uses the app's own scheme string and is resolved through the package manager,
        // so the manifest's intent filter picks the activity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(com.iflytek.ringdiyclient.R.string.scheme_an)
                + "://action=mvdetail&id=m2")).addCategory(Intent.CATEGORY_BROWSABLE);
        link.setComponent(app.getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        Robolectric.buildActivity(StartUpClientTransitActivity.class, link).setup();
        // The detail page is built from the intent the transit activity recorded.
        BaseFragmentActivity page = Robolectric.buildActivity(BaseFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView pager = page.findViewById(R.id.mv_detail_vp);
        // Set is pressed only once the first view holder is an MvDetailVH whose download has
        // completed.
        MvTestHost.await(() -> pager.findViewHolderForAdapterPosition(0) instanceof MvDetailVH
                && ((MvDetailVH) pager.findViewHolderForAdapterPosition(0)).hasDownloadCompleted());
        page.findViewById(R.id.mv_detail_setshow_tv).performClick();
        awaitPurchasePage(page);
        // With the purchase page open, no local show id has been stored.
        assertNull(PhoneShowAPI.getInstance().getLocalShowId(page));
    }

    /**
     * The token stays valid for 60000 ms, one minute from now.
     */
    private static void signIn() {
        RftokenResult token = new RftokenResult();
        token.actk = "a";
        token.validTime = System.currentTimeMillis() + 60000;
        UserMgr.getInstance().saveTokenResult(RuntimeEnvironment.getApplication(), token, true);
    }

    /**
     * Polls the started-for-result intents, skipping any whose fragment_class_name is not
     * OpenMVVipFragment, and returns the first match; each poll takes one recorded intent off the
     * queue.
     */
    private static ShadowActivity.IntentForResult awaitPurchasePage(Activity page) throws InterruptedException {
        ShadowActivity.IntentForResult[] opened = {null};
        MvTestHost.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
            if (next != null && OpenMVVipFragment.class.getName().equals(next.intent.getStringExtra("fragment_class_name"))) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        return opened[0];
    }

    /**
     * Fetches a work's detail synchronously with the base request header, so each test uses what
     * the server returns for that id.
     */
    private static MvDetail detail(String id) {
        QueryMVDetailRequest request = QueryMVDetailRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setId(id).build();
        return ((QueryMvDetailResult) KuYinRequestAPI.getInstance().request(new QueryMvDetailParams(request)).execute()).mvDetail;
    }

    /** The preview page as the detail page opens it (net show); its set button shows after 2 s. */
    private static BaseFragmentActivity openPreview(MvDetail detail) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ShowPreviewFragment.startPreviewActivity(host, ShowPreviewFragment.PREVIEW_MODE_NET_SHOW, PHONE, detail, true, false,
                null, 0, null);
        BaseFragmentActivity page = Robolectric.buildActivity(BaseFragmentActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.set_ring_tv).getVisibility());
        return page;
    }
}
