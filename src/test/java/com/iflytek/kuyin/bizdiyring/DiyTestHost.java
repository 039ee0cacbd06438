package com.iflytek.kuyin.bizdiyring;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part in the ring-making tests: audio files, waiting for worker threads, a user module. */
public final class DiyTestHost {
    private DiyTestHost() {
    }

    /** An ADTS AAC file (44.1 kHz, mono) of n frames of 100 bytes; frame i has global gain i % 200. */
    public static byte[] writeAdts(File file, int n) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            byte[] f = new byte[100];
            int g = i % 200;
            byte[] head = {(byte) 0xff, (byte) 0xf1, 0x50, 0x40, (byte) (100 >> 3), (byte) ((100 & 7) << 5 | 0x1f),
                    (byte) 0xfc, (byte) (g >> 7), (byte) ((g & 0x7f) << 1)};
            System.arraycopy(head, 0, f, 0, head.length);
            out.write(f);
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), out.toByteArray());
        return out.toByteArray();
    }

    public static BaseTitleFragmentActivity start(Intent intent, Class<?> fragment) {
        intent.putExtra("fragment_class_name", fragment.getName());
        return Robolectric.buildActivity(BaseTitleFragmentActivity.class, intent).setup().get();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Logs out and takes the user module away again, for the tests that follow. */
    public static void logoutAndUnregisterUser() {
        UserMgr.getInstance().exitLogin(RuntimeEnvironment.getApplication());
        Router.getInstance().register(IUser.class, null);
    }

    /** A user module that records the name of each call (goLogin, goBindPhone, ...) and does nothing. */
    public static void registerUser(List<String> calls) {
        Router.getInstance().register(IUser.class, (IUser) Proxy.newProxyInstance(IUser.class.getClassLoader(),
                new Class<?>[]{IUser.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                }));
    }

    /** The device's media store ("media"): rows put in by the test or by the app, listed by query. */
    public static class MediaStoreHost extends ContentProvider {
        public final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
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
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
