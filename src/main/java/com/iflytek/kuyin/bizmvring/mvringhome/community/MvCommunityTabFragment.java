/*
 * Builds the MV-area pager with one CommunityMVListFragment per page constant, newest first and
 * follow second. Each fragment learns its page from the "from_page" argument. The titles are given
 * in the same order as the fragments, so the two must stay aligned.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.iflytek.kuyin.bizmvring.databinding.BizMvCommunityTabFragmentBinding;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentPagerAdapter;
import com.iflytek.lib.view.custom.ImmerseStatusBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The MV area of the home (专区): tabs of the newest MVs and of the DIY MVs of followed users.
 */
public class MvCommunityTabFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BizMvCommunityTabFragmentBinding binding = BizMvCommunityTabFragmentBinding.inflate(inflater, container, false);
        // The placeholder is sized to the status bar height so that the content starts below an
        // immersive status bar.
        binding.statusBarHolder.getLayoutParams().height = ImmerseStatusBar.getStatusBarHeight(getContext());
        List<Fragment> pages = new ArrayList<>();
        for (int fromPage : new int[]{CommunityMVListFragment.PAGE_NEW, CommunityMVListFragment.PAGE_FOLLOW}) {
            Fragment page = new CommunityMVListFragment();
            Bundle args = new Bundle();
            args.putInt("from_page", fromPage);
            page.setArguments(args);
            pages.add(page);
        }
        // The child fragment manager is used so the pages belong to this fragment and not to the
        // activity.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), pages);
        adapter.setTitles(Arrays.asList("最新", "关注"));
        binding.viewpager.setAdapter(adapter);
        binding.tabLayout.setViewPager(binding.viewpager);
        return binding.getRoot();
    }
}
