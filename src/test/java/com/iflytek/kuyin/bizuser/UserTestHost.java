package com.iflytek.kuyin.bizuser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.corebusiness.SettingMgr;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part in the user, mine and search tests: the API stand-in, a signed-in user, pages, waiting. */
public final class UserTestHost {
    private UserTestHost() {
    }

    /** Starts the API stand-in and points the request layer at it; a phone signs in that user of the data set (usid). */
    public static void startApi(String usid, String phone) throws Exception {
        SettingMgr.getInstance().init(RuntimeEnvironment.getApplication());
        ApiStubClient.start(usid, phone);
    }

    /** A title page hosting the fragment, as the app starts its pages. */
    public static BaseTitleFragmentActivity page(Class<?> fragment, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseTitleFragmentActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("fragment_class_name", fragment.getName());
        return Robolectric.buildActivity(BaseTitleFragmentActivity.class, intent).setup().get();
    }

    /** Waits up to 30 s (a slow machine's server round trips), idling the main looper. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static List<String> texts(android.view.View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
