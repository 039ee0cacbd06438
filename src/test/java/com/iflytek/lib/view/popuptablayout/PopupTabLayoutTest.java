/*
 * Checks PopupTabLayout's all-tabs popup against a ViewPager with six titled pages. The layout is
 * bound to the pager after the page becomes the content view, and the looper is idled so the tabs
 * are built. The toggle then opens a PopupWindow whose grid lists every page title. Tapping a grid
 * item must close the popup, uncheck the toggle and move both the pager and the inner sliding tab
 * layout to that index.
 */
package com.iflytek.lib.view.popuptablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.R;
import com.flyco.tablayout.widget.CheckableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LIB-J21: picking a title in the "all tabs" popup turns the pager to it. */
@RunWith(RobolectricTestRunner.class)
public class PopupTabLayoutTest {

    @Test
    public void tappingPopupTitleSelectsTab() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        PopupTabLayout tabs = new PopupTabLayout(activity);
        ViewPager pager = new ViewPager(activity);
        // Each page is a blank TextView; only the page count and the titles matter here.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 6;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                TextView v = new TextView(container.getContext());
                container.addView(v);
                return v;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Each title is a fixed prefix plus its position, so position 3 gives the title
            // checked below.
            public CharSequence getPageTitle(int position) {
                return "分类" + position;
            }
        });
        // Fixed heights of 120 and 600 pixels give both views a size; -1 is MATCH_PARENT for the
        // width.
        page.addView(tabs, new LinearLayout.LayoutParams(-1, 120));
        page.addView(pager, new LinearLayout.LayoutParams(-1, 600));
        activity.setContentView(page);
        tabs.setViewPager(pager);
        // Idling lets work posted after setViewPager finish before the toggle is touched.
        shadowOf(Looper.getMainLooper()).idle();

        CheckableImageView toggle = tabs.findViewById(R.id.pop_up_button_id);
        toggle.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.pop_up_gv);
        assertEquals(6, grid.getAdapter().getCount());
        // getView with a null convertView builds a fresh item view; its click is what selects the
        // tab and closes the popup.
        View item = grid.getAdapter().getView(3, null, grid);
        assertEquals("分类3", ((TextView) item).getText().toString());
        item.performClick();

        assertFalse(popup.isShowing());
        assertFalse(toggle.isChecked());
        // Both the pager and the sliding tabs must agree on index 3.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, tabs.getSlidingTabLayout().getCurrentTab());
    }
}
