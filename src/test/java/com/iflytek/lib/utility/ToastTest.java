/*
 * Checks ToastMaker and ToastUtil on Robolectric's main looper. A toast asked for on a worker
 * thread appears only after the main looper runs. singleToast reuses one Toast object and only
 * changes its text. higherToast places its toast at the top, offset by 70 percent of device
 * height. A null context or empty text shows nothing.
 */
package com.iflytek.lib.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LIB-J18: toasts from any thread, the shared toast, and the raised one. */
@RunWith(RobolectricTestRunner.class)
public class ToastTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void showsToasts() throws Exception {
        Thread worker = new Thread(() -> ToastMaker.showLongToast(ctx, "from worker"));
        worker.start();
        worker.join();
        // Null after join: the worker only posted the toast to the main looper, which has not run
        // yet.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        ToastUtil.singleToast(ctx, "one");
        Toast shared = ShadowToast.getLatestToast();
        ToastUtil.singleToast(ctx, "two");
        // The same object: the second call updated the shared toast instead of making a new one.
        assertEquals(shared, ShadowToast.getLatestToast());
        assertEquals("two", ShadowToast.getTextOfLatestToast());

        ToastUtil.higherToast(ctx, "high");
        Toast high = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP, high.getGravity());
        // Integer math, multiply before divide: a device height of 1000 pixels would give a 700
        // pixel offset.
        assertEquals(DeviceInformation.getDeviceHeight(ctx) * 7 / 10, high.getYOffset());
    }

    @Test
    public void nullContextOrEmptyTextShowsNothing() {
        ToastMaker.showShortToast(null, "x");
        ToastMaker.showShortToast(ctx, "");
        ToastUtil.toast(null, "x");
        // A count of 0 covers all three calls, including ToastUtil.toast with a null context.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
