/* Stand-in for FlycoTabLayout's SlidingTabLayout (not served here): a horizontal strip of title
 * tabs bound to a ViewPager. Titles come from the pager adapter or from setViewPager(vp, titles);
 * a tap on a tab turns the pager to it, and the tab of the current page is the selected one. */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout mTabs;
    private final List<String> mTitles = new ArrayList<>();
    private boolean mOwnTitles;
    private ViewPager mViewPager;
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        bind(viewPager, null);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        bind(viewPager, titles);
    }

    /**
     * FlycoTabLayout throws IllegalStateException when the pager's adapter is null, or when the
     * titles are empty or differ in number from the pages; this stub accepts all of these, and
     * null titles are read from the adapter.
     */
    private void bind(ViewPager viewPager, String[] titles) {
        mViewPager = viewPager;
        mOwnTitles = titles != null;
        mTitles.clear();
        if (titles != null) {
            Collections.addAll(mTitles, titles);
        }
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the titles (re-read from the adapter unless given). */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (!mOwnTitles) {
            mTitles.clear();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                mTitles.add(String.valueOf(adapter.getPageTitle(i)));
            }
        }
        mTabs.removeAllViews();
        for (String title : mTitles) {
            addTab(title);
        }
        select(mViewPager.getCurrentItem());
    }

    public void addNewTab(String title) {
        mTitles.add(title);
        addTab(title);
        select(mCurrentTab);
    }

    private void addTab(String title) {
        final int position = mTabs.getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(position);
            }
        });
        mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the selected state changes here; FlycoTabLayout also recolours the tab titles.
     */
    private void select(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    public void setCurrentTab(int position) {
        setCurrentTab(position, true);
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        mViewPager.setCurrentItem(position, smoothScroll);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public List<String> getTitleList() {
        return mTitles;
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    /**
     * This is empty here, so no indicator follows a page as it slides, as FlycoTabLayout's does.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
