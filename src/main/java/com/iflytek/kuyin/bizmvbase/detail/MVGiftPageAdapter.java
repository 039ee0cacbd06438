/*
 * Pages a list of gift GridViews in a ViewPager, one grid per page. instantiateItem adds the grid
 * for a position and returns that same grid as the page key, so isViewFromObject can match by
 * identity, and destroyItem removes that grid again. The list reference is kept as passed, so the
 * page count follows whatever the caller's list holds.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MVGiftPageAdapter extends PagerAdapter {

    private List<GridView> views = null;

    public MVGiftPageAdapter(List<GridView> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // The list must be non-null; size() is called on it directly.
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
