package com.iflytek.kuyin.bizringbase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.QueryUserHelper;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.account.LoginParams;
import com.iflytek.corebusiness.request.account.SendRandomCodeParams;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.corebusiness.request.colres.QueryColRingsParams;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;
import com.iflytek.kuyin.service.entity.QueryColRingsRequestProtobuf.QueryColRingsRequest;
import com.iflytek.kuyin.service.entity.LoginRequestProtobuf.LoginRequest;
import com.iflytek.kuyin.service.entity.QuerySysParamRequestProtobuf.QuerySysParamRequest;
import com.iflytek.kuyin.service.entity.SendRandomCodeSmsRequestProtobuf.SendRandomCodeSmsRequest;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.view.stats.StatsLocInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The host's part in the ring tests: the API stand-in and its system parameters, a ring list page. */
public final class RingTestHost {
    private RingTestHost() {
    }

    /** Starts the API stand-in, points the request layer at it and loads its system parameters; returns its base URL. */
    public static String startApi() throws Exception {
        final int port = ApiStub.start(0);
        Context app = RuntimeEnvironment.getApplication();
        AppConfig.init(app, "88", "app", app.getPackageName(), "KAZ001", "debug", false);
        FolderMgr.getInstance().init(app);
        ApiStubClient.pointAppAt(app, port);
        GlobalConfigCenter.getInstance().updateConfig((QuerySysConfigResult) KuYinRequestAPI.getInstance().request(
                new QuerySysConfigParams(QuerySysParamRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                        .build())).execute(), null);
        return "http://127.0.0.1:" + port;
    }

    /** Signs in the data set's user of this phone as the app does: the code the server texts (it prints it), then the login. */
    public static void login(String phone) throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            KuYinRequestAPI.getInstance().request(new SendRandomCodeParams(SendRandomCodeSmsRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setPhone(phone).build())).execute();
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile(phone + ": (\\d{6})").matcher(log.toString());
        assertTrue(code.find());
        assertTrue(KuYinRequestAPI.getInstance().request(new LoginParams(LoginRequest.newBuilder().setBreq(ApiBaseRequestParams
                .initApiBaseReqParams()).setAcc(phone).setAcctp("1").setChktk("0").setCode(code.group(1)).build())).execute().requestSuccess());
        QueryUserHelper.getInstance().startQueryByPhone(RuntimeEnvironment.getApplication(), phone, null, false);
        await(() -> UserMgr.getInstance().isLogin());
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A ring list page that records every call the presenter makes on it as "method:arg0". */
    public static IRingListView view(List<String> calls, List<RingResItem> shown) {
        return (IRingListView) Proxy.newProxyInstance(IRingListView.class.getClassLoader(), new Class<?>[]{IRingListView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args.length > 0 ? ":" + args[0] : ""));
                    if (method.getName().startsWith("onRefreshData")) {
                        shown.clear();
                        for (Object o : (List<?>) args[0]) {
                            shown.add((RingResItem) o);
                        }
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }

    /** The rings of a column of the API stand-in, 4 a page, as the ring list pages load them. */
    public static AbstractRingPresenter<IRingListView> presenter(Context context, IRingListView view, List<RingResItem> shown,
                                                              String colId) {
        StatsLocInfo loc = new StatsLocInfo();
        loc.mLocPage = "test";
        return new AbstractRingPresenter<IRingListView>(context, view, loc) {
            @Override
            public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
                return new QueryColRingsParams(QueryColRingsRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                        .setId(colId).setPs(4).setPx(0).build());
            }

            @Override
            public List<RingResItem> getRingResItems() {
                return shown;
            }
        };
    }

    /** The device's media store ("media"): the rows put in, each answered with its content URI. */
    public static MediaStoreHost mediaStore() {
        return Robolectric.buildContentProvider(MediaStoreHost.class).create("media").get();
    }

    public static class MediaStoreHost extends ContentProvider {
        public final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
