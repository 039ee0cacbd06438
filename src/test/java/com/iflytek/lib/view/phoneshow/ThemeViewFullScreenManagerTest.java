/*
 * Checks that ThemeViewFullScreenManager moves an on-page EnViewFlipper into a PopupWindow's
 * surface container and reports its buttons by number. The flipper leaves its page, so the page
 * ends with no children. The control bar starts invisible, appears after 2000 ms and hides again
 * when the flipper is clicked. Each button click passes a code to the listener, and clicks::add
 * keeps the codes in click order.
 */
package com.iflytek.lib.view.phoneshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.lib.view.R;
import com.iflytek.lib.view.flipper.EnViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** LIB-J20: the full-screen preview takes the flipper and reports its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ThemeViewFullScreenManagerTest {

    @Test
    public void showsFlipperFullScreenAndReportsClicks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout page = new FrameLayout(activity);
        EnViewFlipper flipper = new EnViewFlipper(activity);
        page.addView(flipper);
        activity.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> clicks = new ArrayList<>();
        ThemeViewFullScreenManager manager = new ThemeViewFullScreenManager();
        manager.showFullScreenView(true, flipper, clicks::add);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View root = popup.getContentView();
        assertSame(root.findViewById(R.id.surface_container), flipper.getParent());
        // Zero children: the flipper was detached from the page, not copied, before it joined the
        // popup.
        assertEquals(0, page.getChildCount());
        assertEquals("设为来电视频", ((TextView) root.findViewById(R.id.set_show)).getText().toString());

        View bar = root.findViewById(R.id.ctrl_llyt);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // The bar turns visible only after the clock has advanced 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, bar.getVisibility());
        flipper.performClick();
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // set_show, set_wallpaper, start and fullscreen report 1, 2, 4 and 3 in that order;
        // fullscreen also dismisses the popup.
        root.findViewById(R.id.set_show).performClick();
        root.findViewById(R.id.set_wallpaper).performClick();
        root.findViewById(R.id.start).performClick();
        root.findViewById(R.id.fullscreen).performClick();
        assertFalse(popup.isShowing());
        assertEquals(List.of(1, 2, 4, 3), clicks);
    }
}
