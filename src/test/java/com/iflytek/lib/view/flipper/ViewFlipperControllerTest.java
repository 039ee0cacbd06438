/*
 * Exercises ViewFlipperController over an EnViewFlipper on a Robolectric activity with four
 * sources: two real 8x8 PNG files, a web URL and a path to a file that does not exist. setUp
 * builds the controller, idles the main looper without advancing its clock and forces the window
 * visibility to VISIBLE, which the flip timing relies on. The tests then advance the paused
 * looper's clock in exact steps and read the single visible child. They check the first-flip
 * delay, the two-second cycle, stopping, the screen-off pause, and taps versus drags.
 */
package com.iflytek.lib.view.flipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.lib.view.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** LIB-J19: the call-show carousel of local images. */
@RunWith(RobolectricTestRunner.class)
public class ViewFlipperControllerTest {
    /**
     * Holds the generated PNGs; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity activity;
    private EnViewFlipper flipper;
    private ViewFlipperController ctrl;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(Activity.class);
        flipper = new EnViewFlipper(activity);
        activity.setContentView(flipper);
        // Children follow this list minus the missing file, so indexes 0, 1 and 2 are a.png, the
        // web image and c.png.
        ctrl = new ViewFlipperController(activity, flipper, Arrays.asList(png("a"), "http://127.0.0.1/b.png", png("c"),
                tmp.getRoot() + "/missing.png"), R.anim.lib_view_fade_out);
        // A zero-length idle runs only tasks already due and leaves the simulated clock where it
        // is.
        idle(0);
        // Robolectric leaves the activity window GONE; a device reports it shown.
        flipper.dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    private String png(String name) throws Exception {
        File f = tmp.newFile(name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real encoded PNG, so loading the file gives a BitmapDrawable in the flipper.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the index of the only visible child, or -1; the inner assertion fails if two
     * children are visible at once.
     */
    private int shown() {
        int index = -1;
        for (int i = 0; i < flipper.getChildCount(); i++) {
            if (flipper.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(-1, index);
                index = i;
            }
        }
        return index;
    }

    private void touch(int action, float x, long down) {
        // The down time is shared by a gesture's events while the event time is now, so a held tap
        // spans the time idled between DOWN and UP.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 10, 0);
        flipper.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void flipsLocalImagesEveryTwoSeconds() {
        // The missing file is skipped; the web image keeps its black placeholder.
        assertEquals(3, flipper.getChildCount());
        assertTrue(((ImageView) flipper.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) flipper.getChildAt(1)).getDrawable() instanceof ColorDrawable);
        assertTrue(((ImageView) flipper.getChildAt(2)).getDrawable() instanceof BitmapDrawable);

        // Playing starts only at 2000 ms: at 1999 ms it is still idle, and one more millisecond
        // starts it on child 0.
        ctrl.startLocalFlipping();
        idle(1999);
        assertFalse(ctrl.isPlaying());
        idle(1);
        assertTrue(ctrl.isPlaying());
        assertEquals(0, shown());
        idle(2000);
        assertEquals(1, shown());
        idle(2000);
        assertEquals(2, shown());
        idle(2000);
        // After three periods it wraps from child 2 back to 0.
        assertEquals(0, shown());
        ctrl.stopLocalFlipping();
        // Two more periods pass with no change, so stopping also cancels the pending flips.
        idle(4000);
        assertEquals(0, shown());
    }

    @Test
    public void screenOffPausesAndTouchesFlipOrClick() {
        ctrl.startLocalFlipping();
        idle(2000);
        // With the screen off, 6000 ms (three periods) pass with child 0 still shown; after user
        // present, the next flip comes 2000 ms later.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(6000);
        assertEquals(0, shown());
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(2000);
        assertEquals(1, shown());

        int[] clicked = {-1};
        flipper.setEnViewFlipperListener((child, index) -> {
            clicked[0] = index;
            return true;
        });
        long down = SystemClock.uptimeMillis();
        // DOWN and UP at the same x with no delay count as a tap, reported with the shown child's
        // index, 1.
        touch(MotionEvent.ACTION_DOWN, 50, down);
        touch(MotionEvent.ACTION_UP, 50, down);
        assertEquals(1, clicked[0]);
        // a tap held past the press timeout, but short of a long press, clicks too
        clicked[0] = -1;
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 50, down);
        idle(150);
        touch(MotionEvent.ACTION_UP, 50, down);
        assertEquals(1, clicked[0]);

        down = SystemClock.uptimeMillis();
        // A 100 pixel drag from x 200 to 100 flips forward to child 2 and reports no click, so
        // clicked stays 1.
        touch(MotionEvent.ACTION_DOWN, 200, down);
        touch(MotionEvent.ACTION_MOVE, 100, down);
        touch(MotionEvent.ACTION_UP, 100, down);
        assertEquals(2, shown());
        assertEquals(1, clicked[0]);
    }
}
