/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager, one page per list entry.
 */
package com.iflytek.ringdiyclient.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomeTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;

    public HomeTabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for a null or empty list or an out-of-range position.
        Fragment fragment = null;
        if (mFragmentList != null && !mFragmentList.isEmpty() && position >= 0
                && position < mFragmentList.size()) {
            fragment = mFragmentList.get(position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so getItem is not asked for a page.
        int count = 0;
        if (mFragmentList != null && !mFragmentList.isEmpty()) {
            count = mFragmentList.size();
        }
        return count;
    }
}
