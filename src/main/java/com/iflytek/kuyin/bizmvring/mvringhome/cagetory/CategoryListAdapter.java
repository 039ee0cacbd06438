/*
 * Gives a ViewPager one CategoryResourceListFragment per column, titled with the column's name.
 * Each page is built on first request and kept in an array, so asking again returns the same
 * fragment.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist.CategoryResourceListFragment;

import java.util.List;

/**
 * One CategoryResourceListFragment a column, titled with its name; getItem keeps the page made.
 */
public class CategoryListAdapter extends FragmentStatePagerAdapter {
    private final List<MVColumnSimple> mColumns;
    /**
     * Sized once from the column list. getCount reads the list itself, so the list must not grow
     * after construction, or getItem would index past the array.
     */
    private final CategoryResourceListFragment[] mPages;

    /**
     * curSubMenuId and curRingBoxId are not used by this adapter.
     */
    public CategoryListAdapter(FragmentManager fm, List<MVColumnSimple> columns, long curSubMenuId, long curRingBoxId) {
        super(fm);
        mColumns = columns;
        mPages = new CategoryResourceListFragment[columns.size()];
    }

    @Override
    public CategoryResourceListFragment getItem(int position) {
        // The page is created only once, and later calls return the stored instance.
        if (mPages[position] == null) {
            mPages[position] = CategoryResourceListFragment.createNewInstance(mColumns.get(position), position, mColumns.size(), position);
        }
        return mPages[position];
    }

    @Override
    public int getCount() {
        return mColumns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mColumns.get(position).name;
    }
}
