/*
 * Drives the core business jobs (login, token refresh, account binding, rights queries, column
 * paging, charge status, ring saving, feedback, device binding and IP location) against the local
 * server that ApiStubClient starts with its data set. Direct calls go through
 * api.request(...).execute() and return a BaseResult. Calls through the asynchronous helpers
 * report to the shared listener, which stores the result in answer[0] and throws on
 * onRequestFailed. Before such a call the test sets answer[0] to null, then waits with
 * UserTestHost.await until it is filled. setUp starts the server before each test, and tearDown
 * logs the user out and stops it, so logins held by the UserMgr singleton do not leak between
 * tests.
 */
package com.iflytek.corebusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.QueryUserHelper;
import com.iflytek.corebusiness.helper.location.Location;
import com.iflytek.corebusiness.helper.location.LocationManager;
import com.iflytek.corebusiness.helper.location.RequestLocationTask;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.account.AccountBindParams;
import com.iflytek.corebusiness.request.account.AccountUnbindParams;
import com.iflytek.corebusiness.request.account.LoginParams;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.FeedBackParams;
import com.iflytek.corebusiness.request.biz.QueryBizParams;
import com.iflytek.corebusiness.request.biz.QueryMVVipParams;
import com.iflytek.corebusiness.request.biz.QueryMVVipResult;
import com.iflytek.corebusiness.request.biz.QueryOpInfoParams;
import com.iflytek.corebusiness.request.biz.QueryOpInfoResult;
import com.iflytek.corebusiness.request.biz.QueryPayRingVipParams;
import com.iflytek.corebusiness.request.biz.QueryPayRingVipResult;
import com.iflytek.corebusiness.request.biz.QueryRingDiyResult;
import com.iflytek.corebusiness.request.biz.QueryUserByTokenResult;
import com.iflytek.corebusiness.request.biz.RftokenParams;
import com.iflytek.corebusiness.request.biz.RftokenResult;
import com.iflytek.corebusiness.request.colres.QueryColResDetailParams;
import com.iflytek.corebusiness.request.colres.QueryColResDetailResult;
import com.iflytek.corebusiness.request.colres.QueryColRingsParams;
import com.iflytek.corebusiness.request.colres.QueryColRingsResult;
import com.iflytek.corebusiness.request.colres.QuerySubColParams;
import com.iflytek.corebusiness.request.colres.QuerySubColResult;
import com.iflytek.corebusiness.request.savering.request.SaveRingRequestParams;
import com.iflytek.corebusiness.request.savering.request.SaveRingResult;
import com.iflytek.corebusiness.request.userinfo.QueryUserListParams;
import com.iflytek.corebusiness.request.userinfo.QueryUserListResult;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.kuyin.bizpush.request.BindDeviceParams;
import com.iflytek.kuyin.service.entity.AccountBindRequestProtobuf.AccountBindRequest;
import com.iflytek.kuyin.service.entity.AccountUnbindRequestProtobuf.AccountUnbindRequest;
import com.iflytek.kuyin.service.entity.BindDeviceRequestProtobuf.BindDeviceRequest;
import com.iflytek.kuyin.service.entity.GenAccessTokenByRefreshRequestProtobuf.GenAccessTokenByRefreshRequest;
import com.iflytek.kuyin.service.entity.LoginRequestProtobuf.LoginRequest;
import com.iflytek.kuyin.service.entity.QueryBizRequestProtobuf.QueryBizRequest;
import com.iflytek.kuyin.service.entity.QueryColDetailRequestProtobuf.QueryColDetailRequest;
import com.iflytek.kuyin.service.entity.QueryColRingsRequestProtobuf.QueryColRingsRequest;
import com.iflytek.kuyin.service.entity.QueryColsRequestProtobuf.QueryColsRequest;
import com.iflytek.kuyin.service.entity.QueryMVVipRequestProtobuf.QueryMVVipRequest;
import com.iflytek.kuyin.service.entity.QueryOperatorNodeRequestProtobuf.QueryOperatorNodeRequest;
import com.iflytek.kuyin.service.entity.QueryPayRingVipRequestProtobuf.QueryPayRingVipRequest;
import com.iflytek.kuyin.service.entity.QueryUserSimpleListRequestProtobuf.QueryUserSimpleListRequest;
import com.iflytek.kuyin.service.entity.SaveFeedbackRequestProtobuf.SaveFeedbackRequest;
import com.iflytek.kuyin.service.entity.SaveRingRequestProtobuf.SaveRingRequest;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The core jobs that call the app API, run against the API server stand-in and its data set. */
@RunWith(RobolectricTestRunner.class)
public class CoreServerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final KuYinRequestAPI api = KuYinRequestAPI.getInstance();
    /**
     * A one-element array, so the anonymous listener and the lambdas can write and read the latest
     * result through a final reference.
     */
    private final BaseResult[] answer = new BaseResult[1];
    private final OnRequestListener<BaseResult> listener = new OnRequestListener<BaseResult>() {
        @Override
        public void onResponse(BaseResult result) {
            answer[0] = result;
        }

        @Override
        public void onRequestFailed(int code, String msg) {
            // Any failed request throws AssertionError with its code and message instead of
            // leaving answer[0] null until the wait gives up.
            throw new AssertionError(code + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Started before every test, so each request in the test reaches this server.
        ApiStubClient.start(null, null);
    }

    @After
    public void tearDown() {
        // The user is logged out before the server stops, so the next test starts with no user and
        // no token.
        UserMgr.getInstance().exitLogin(app);
        ApiStub.stop();
    }

    /** What the stand-in prints while the call runs (SMS codes, feedback). */
    private static String printed(Callable<?> call) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The new PrintStream flushes automatically, so everything printed during the call reaches
        // the buffer.
        System.setOut(new PrintStream(log, true));
        try {
            call.call();
        } finally {
            // System.out is restored in finally, so a throwing call cannot leave output redirected
            // for later tests.
            System.setOut(out);
        }
        return log.toString();
    }

    /** The phone is verified by its SMS code, then QueryUserHelper logs in with it (J6). */
    private BaseResult login(String phone) throws Exception {
        // The login request carries the SMS code that ApiStubClient.sendSmsCode obtains for the
        // phone, and must succeed before the user lookup below runs.
        assertTrue(api.request(new LoginParams(LoginRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setAcc(phone).setAcctp("1").setChktk("0").setCode(ApiStubClient.sendSmsCode(phone)).build())).execute().requestSuccess());
        // Cleared so the wait below is met only by this lookup's result, not by one left over from
        // an earlier call.
        answer[0] = null;
        QueryUserHelper.getInstance().startQueryByPhone(app, phone, listener);
        UserTestHost.await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void phoneLoginSavesUserAndTokenThenSyncsRights() throws Exception {
        // In the data set, 13800000002 belongs to user u2, named Chen Yu.
        assertTrue(login("13800000002").requestSuccess());
        UserMgr user = UserMgr.getInstance();
        assertEquals("u2", user.getUsId());
        assertEquals("Chen Yu", user.getUserName());
        // The saved access token has 32 characters, and isTokenValid accepts it right after login.
        assertEquals(32, user.getAccessToken(app).length());
        assertTrue(user.isTokenValid());
        UserBizInfo biz = UserBizInfo.getInstance();
        // No rights query is made in this test, so these three results are filled by work that the
        // login itself starts in the background; the wait covers that.
        UserTestHost.await(() -> biz.getRingDiyResult() != null && biz.getOperateNode() != null && biz.getMVVip() != null);
        assertEquals("Hefei", biz.getOperateNode().city);
        assertFalse(biz.isChargeRingVip());
        assertFalse(biz.isMVVip());
    }

    @Test
    public void userByTokenAndByUsIdAndBlacklist() throws Exception {
        login("13800000001");
        RftokenResult token = new RftokenResult();
        token.actk = UserMgr.getInstance().getAccessToken(app);
        answer[0] = null;
        // The token result holds only the access token saved by the login, and that is enough for
        // the query to return the user Lin Xiao.
        QueryUserHelper.getInstance().startQueryByToken(token, listener);
        UserTestHost.await(() -> answer[0] != null);
        assertEquals("Lin Xiao", ((QueryUserByTokenResult) answer[0]).user.usrName);

        // A lookup by usId replaces the current user in UserMgr, so the wait watches the user name
        // change to Wang Fang.
        QueryUserHelper.getInstance().startQueryByUsId(app, "u3", false);
        UserTestHost.await(() -> "Wang Fang".equals(UserMgr.getInstance().getUserName()));
        // u6 makes the helper show the blacklist toast, so the wait watches for a toast and then
        // checks its text.
        QueryUserHelper.getInstance().startQueryByUsId(app, "u6", false);
        UserTestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.core_biz_user_blacklist_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindPhoneThenRefreshTokenThenUnbind() throws Exception {
        login("13800000004");
        // Taken before the bind request, so it gives a lower bound for the expiry the server sets.
        long now = System.currentTimeMillis();
        RftokenResult bound = (RftokenResult) api.request(new AccountBindParams(AccountBindRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setAcctp("1").setAcc("13800000077")
                .setCode(ApiStubClient.sendSmsCode("13800000077")).build())).execute();
        assertTrue(bound.requestSuccess());
        assertEquals(32, bound.actk.length());
        // 7200_000 ms is two hours: the new token expires no earlier than two hours after the
        // request started.
        assertTrue(bound.validTime >= now + 7200_000L);
        RftokenResult fresh = (RftokenResult) api.request(new RftokenParams(GenAccessTokenByRefreshRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setRftk(bound.rftk).build())).execute();
        assertTrue(fresh.requestSuccess());
        assertNotEquals(bound.actk, fresh.actk);
        // The bounds bracket the server's clock: with the request sent at T and answered at T',
        // validTime must lie between T plus two hours and T' plus two hours.
        assertTrue(fresh.validTime >= now + 7200_000L && fresh.validTime <= System.currentTimeMillis() + 7200_000L);
        // A refresh token is spent once.
        assertEquals("1001", api.request(new RftokenParams(GenAccessTokenByRefreshRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setRftk(bound.rftk).build())).execute().retcode);
        // The unbind request carries only breq, so it names no account kind and the server finds nothing to unbind.
        assertEquals("1002", api.request(new AccountUnbindParams(AccountUnbindRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build())).execute().retcode);
    }

    @Test
    public void unpaidRightsAndOperatorNode() throws Exception {
        login("13800000003");
        long now = System.currentTimeMillis();
        // One query with QUERY_TYPE_RING_AND_DIY returns the ring status and the DIY status
        // together.
        QueryRingDiyResult diy = (QueryRingDiyResult) api.request(new QueryBizParams(QueryBizRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setTp(QueryBizParams.QUERY_TYPE_RING_AND_DIY).build())).execute();
        assertEquals("0", diy.ringsts);
        assertEquals("0", diy.diysts);
        // 1800_000 ms is 30 minutes: the rights result stays valid for half an hour from the
        // moment the server answered.
        assertTrue(diy.validTime >= now + 1800_000L && diy.validTime <= System.currentTimeMillis() + 1800_000L);
        QueryPayRingVipResult pay = (QueryPayRingVipResult) api.request(new QueryPayRingVipParams(QueryPayRingVipRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build())).execute();
        assertEquals("0", pay.paysts);
        assertEquals("0", pay.rday);
        QueryMVVipResult mv = (QueryMVVipResult) api.request(new QueryMVVipParams(QueryMVVipRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build())).execute();
        assertEquals("0", mv.mvVip.sts);
        QueryOpInfoResult op = (QueryOpInfoResult) api.request(new QueryOpInfoParams(QueryOperatorNodeRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build())).execute();
        // The operator node is answered for this user without any location in the request.
        assertEquals("Anhui", op.operateNode.province);
        assertEquals("1", op.operateNode.ct);
    }

    /**
     * Requests page px of column c_rk_hot; every call builds fresh base and ring base parameters.
     */
    private QueryColRingsResult ringPage(int px) {
        return (QueryColRingsResult) api.request(new QueryColRingsParams(QueryColRingsRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams())
                .setId("c_rk_hot").setPx(px).build())).execute();
    }

    @Test
    public void columnsRingPagesAndColumnDetail() {
        QuerySubColResult subs = (QuerySubColResult) api.request(new QuerySubColParams(QueryColsRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams())
                .setId("c_albums").build())).execute();
        // Column c_albums has three sub-columns; the second, Rainy Days, holds four items.
        assertEquals(3, subs.colResList.size());
        assertEquals("Rainy Days", subs.colResList.get(1).nm);
        assertEquals(4, subs.colResList.get(1).rescnt);

        QueryColRingsResult rings = ringPage(0);
        // The column holds 24 rings and pages hold 10: pages 0 and 1 bring 10 each and page 2
        // brings the last 4.
        assertEquals(24, rings.total);
        assertEquals(10, rings.data.size());
        assertEquals("r13", rings.data.get(0).id);
        assertTrue(rings.hasMore());
        rings.merge(ringPage(1));
        // After merging page 1 the result holds 20 of 24, so hasMore is still true.
        assertTrue(rings.hasMore());
        QueryColRingsResult last = ringPage(2);
        // Each item carries the page number it came from, here 2 for the last page.
        assertEquals(2, last.data.get(0).pageNo);
        rings.merge(last);
        assertEquals(24, rings.data.size());
        // Once page 2 is merged, 10 + 10 + 4 = 24 items equal the total, so hasMore turns false.
        assertFalse(rings.hasMore());
        // A page past the end is reported as noMore on its own.
        assertTrue(ringPage(3).noMore());

        QueryColResDetailResult detail = (QueryColResDetailResult) api.request(new QueryColResDetailParams(QueryColDetailRequest
                .newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams())
                .setId("c_al1").build())).execute();
        assertEquals("Morning Picks", detail.colDetail.nm);
        assertEquals(5, detail.colDetail.rescnt);
    }

    @Test
    public void chargeStatusCachedWhenLoggedInSkippedWhenOut() throws Exception {
        RingChargeStatusMergeManager charge = RingChargeStatusMergeManager.getInstance();
        RingResItem r2 = new RingResItem();
        r2.id = "r2";
        charge.requestChargeStatus(r2, listener);
        // With no user logged in, idling the looper runs any posted work, and r2 is still not
        // recorded as requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(charge.hasRequesteChargeStatus("r2"));

        login("13800000005");
        RingResItem r1 = new RingResItem();
        r1.id = "r1";
        answer[0] = null;
        charge.requestChargeStatus(r1, listener);
        UserTestHost.await(() -> answer[0] != null);
        // Once logged in, the status of r1 is recorded; it is not charged and the item's mBought
        // stays false.
        assertTrue(charge.hasRequesteChargeStatus("r1"));
        assertFalse(charge.isCharged("r1"));
        assertFalse(r1.mBought);
    }

    @Test
    public void saveRingOnlyWhenLoggedIn() throws Exception {
        // The builder is reused for both saves; setBreq is called again after login so the second
        // request gets a freshly initialised base request.
        SaveRingRequest.Builder req = SaveRingRequest.newBuilder().setName("My Tune").setUrl("http://127.0.0.1/t.mp3")
                .setVisible(1).setDuration(12);
        // Without a login, the save is refused with retcode 1001.
        assertEquals("1001", api.request(new SaveRingRequestParams(req.setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .build())).execute().retcode);
        login("13800000002");
        SaveRingResult saved = (SaveRingResult) api.request(new SaveRingRequestParams(req.setBreq(
                ApiBaseRequestParams.initApiBaseReqParams()).build())).execute();
        assertTrue(saved.requestSuccess());
        // A saved ring gets an id of r followed by digits.
        assertTrue(saved.id.matches("r\\d+"));
    }

    @Test
    public void feedbackUserListAndDeviceBinding() throws Exception {
        login("13800000002");
        // The server prints the feedback it receives; printed captures that output so the test can
        // check the title, description and sender.
        String log = printed(() -> api.request(new FeedBackParams(SaveFeedbackRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setTitle("Crash").setDesc("on save").build())).execute());
        // The captured log is the assertion message, so a failure shows what the server actually
        // printed.
        assertTrue(log, log.contains("SaveFeedbackApiService from u2: Crash: on save"));
        QueryUserListResult list = (QueryUserListResult) api.request(new QueryUserListParams(QueryUserSimpleListRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).addAllUsids(Arrays.asList("u1", "u5")).build())).execute();
        // Asking for u1 and u5 returns a map with one entry for each id.
        assertEquals(2, list.userMap.size());
        assertEquals("Sun Mei", list.userMap.get("u5").usrName);
        // A one-element array, so the lambda passed to printed can hand the bind result back.
        BaseResult[] bound = new BaseResult[1];
        log = printed(() -> bound[0] = api.request(new BindDeviceParams(BindDeviceRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build())).execute());
        assertTrue(bound[0].requestSuccess());
        // The bind request carries only breq, yet the server sees the logged-in user u2 and the
        // device's AppConfig.ANDROID_ID.
        assertTrue(log, log.contains("BindDeviceApiService from u2: " + AppConfig.ANDROID_ID));
    }

    @Test
    public void locationFromIp() throws Exception {
        // The location is reset to an empty Location first, so the wait below passes only once the
        // task has written Hefei.
        LocationManager.getInstance().setLocation(app, new Location());
        new RequestLocationTask().start(app, null);
        UserTestHost.await(() -> "Hefei".equals(LocationManager.getInstance().getLocation().city));
        assertEquals("CN", LocationManager.getInstance().getLocation().countrycode);
        assertEquals("Anhui", LocationManager.getInstance().getLocation().province);
    }
}
