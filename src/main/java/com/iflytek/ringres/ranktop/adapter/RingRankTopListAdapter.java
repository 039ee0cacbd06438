/*
 * Builds one RingRankTopDetailFragment for each column resource when the adapter is constructed,
 * and serves them to a pager through FragmentStatePagerAdapter. Each fragment gets its zero-based
 * column index and the shared stats entry. Page titles are read from the nm field of the same
 * column list, so fragment i and title i always describe the same column. With a null or empty
 * list no fragments are built, the count is 0 and every title is an empty string.
 */
package com.iflytek.ringres.ranktop.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.ringres.ranktop.RingRankTopDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class RingRankTopListAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled only in the constructor and never changed afterwards, so getCount stays fixed for the
     * adapter's lifetime.
     */
    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    /**
     * Stays null when the constructor receives a null or empty list, which getPageTitle checks
     * for.
     */
    private List<ColRes> mColumnResList;

    public RingRankTopListAdapter(Context context, FragmentManager fm, List<ColRes> columnResList, StatsEntryInfo statsEntryInfo) {
        super(fm);
        if (null != columnResList && !columnResList.isEmpty()) {
            int index = 0;
            for (ColRes columnRes : columnResList) {
                RingRankTopDetailFragment fragment = RingRankTopDetailFragment.createNewInstance(columnRes, index++, statsEntryInfo);
                mFragments.add(fragment);
            }
            mColumnResList = columnResList;
        }
    }

    @Override
    public BaseFragment getItem(int position) {
        // Positions at or past the count return null instead of throwing from List.get.
        if (position < getCount()) {
            return mFragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return null != mFragments && !mFragments.isEmpty() ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (null != mColumnResList && position < mColumnResList.size()) {
            return mColumnResList.get(position).nm;
        }
        return "";
    }
}
