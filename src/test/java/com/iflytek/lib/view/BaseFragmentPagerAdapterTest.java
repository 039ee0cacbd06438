package com.iflytek.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A ViewPager over fragment pages shows the current page and loads a page the first time it is shown. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentPagerAdapterTest {

    public static class Page extends BaseFragment<IBasePresenter> {
        int loads;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(getContext());
        }

        @Override
        protected void requestOrLoadData() {
            loads++;
        }
    }

    @Test
    public void pagerShowsCurrentPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<Fragment> pages = new ArrayList<>(Arrays.asList(new Page(), new Page(), new Page()));
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(activity.getSupportFragmentManager(), pages);
        adapter.setTitles(Arrays.asList("a", "b", "c"));
        pager.setAdapter(adapter);
        List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Page first = (Page) pages.get(0);
        assertTrue(pager.getWidth() > 0);
        assertSame(pager, first.getView().getParent());
        assertEquals(0, first.getView().getLeft());
        assertEquals(pager.getWidth(), pages.get(1).getView().getLeft());
        assertNull(pages.get(2).getView());
        assertEquals(1, first.loads);
        assertEquals(0, ((Page) pages.get(1)).loads);

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2), selected);
        assertEquals(0, pages.get(2).getView().getLeft());
        assertNull(first.getView());
        assertEquals(1, ((Page) pages.get(2)).loads);
        assertEquals("c", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }
}
