package com.iflytek.kuyin.bizringbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.service.entity.QuerySysParamRequestProtobuf.QuerySysParamRequest;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.request.KuYinRequestAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part in the ring tests: the API stand-in and its system parameters, the pages the app opens and their ring rows. */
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

    public static void await(BooleanSupplier done) throws InterruptedException {
        UserTestHost.await(done);
    }

    /** The home on its tab (0 video rings, 1 rings, 2 MV area, 3 mine), opened as other modules open it: through the
     *  IHomeTab that the Application registered. */
    public static Activity home(int tab) throws InterruptedException {
        Activity from = Robolectric.setupActivity(Activity.class);
        Router.getInstance().getHomeImpl().goBackAndSwithHomeTab(from, tab);
        return next(from);
    }

    /** The page an intent started by the app opens. */
    public static Activity open(Intent started) throws InterruptedException {
        Activity page;
        try {
            page = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                    started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Pages pull their lists a moment after they show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return page;
    }

    /** The page the last page started. */
    public static Activity next(Activity from) throws InterruptedException {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The visible texts under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static List<String> texts(Activity page) {
        return texts(page.getWindow().getDecorView());
    }

    /** The ring row of a page showing the ring of this title, after it shows. */
    public static View row(Activity page, String title) throws InterruptedException {
        View[] row = {null};
        await(() -> (row[0] = find(page.getWindow().getDecorView(), title)) != null);
        return row[0];
    }

    private static View find(View view, String title) {
        if (view.getId() == R.id.ring_info && view.isShown() && title.contentEquals(((TextView) view.findViewById(R.id.ring_name_tv)).getText())) {
            return (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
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
