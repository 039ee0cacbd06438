/*
 * Builds the tabbed "change video ringtone" screen for incoming (mode 1) or outgoing (mode 2)
 * calls. Each tab is a list fragment supplied by the router's MV ring implementation, with
 * from_page codes 1 to 4. A bar offering MV VIP shows while the user is not VIP and follows the
 * mvvip_changed broadcast. Its button goes through login or phone binding first, then opens the
 * VIP purchase through an OpenMVVipHelper. That helper is created on first use, resumed in
 * onResume and destroyed in onDestroy.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view.changemv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.inter.IMVRing;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.mvvip.OpenMVVipHelper;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentPagerAdapter;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.utility.BroadcastHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class ChangeMVTabFragment extends BaseFragment implements View.OnClickListener {

    public static final String EXTRA_IS_SET_TYPE = "is_set_type";

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private View mOpenMVLayout;
    private Button mOpenMVVipBtn;
    private int mChangeShowMode;
    private boolean mIsSet;
    private OpenMVVipHelper mOpenMVVipHelper;
    private ArrayList<Fragment> mFragmentList;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("mvvip_changed".equals(action)) {
                showOpenMVView(!UserBizInfo.getInstance().isMVVip());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present; a missing bundle fails on the next line. The set flag
        // defaults to true.
        Bundle data = getArguments();
        mChangeShowMode = data.getInt("bundle_argument_preview_mode");
        mIsSet = data.getBoolean(EXTRA_IS_SET_TYPE, true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("mvvip_changed");
        // Registered on every create and unregistered in onDestroy.
        BroadcastHelper.registerReceiver(getContext(), mReceiver, filter);
    }

    @Override
    public String getTitle() {
        // Any mode other than 1 or 2 gets an empty title.
        if (mChangeShowMode == 1) {
            return "更换来电视频铃声";
        } else if (mChangeShowMode == 2) {
            return "更换去电视频铃声";
        }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.biz_mv_fragment_changemvtab, null);
        initView(contentView);
        initFragment();
        return contentView;
    }

    private void initView(View contentView) {
        mSlidingTabLayout = (SlidingTabLayout) contentView.findViewById(R.id.pager_indicator);
        mViewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        mOpenMVLayout = contentView.findViewById(R.id.open_rl);
        mOpenMVVipBtn = (Button) contentView.findViewById(R.id.open_gtv);
        mOpenMVVipBtn.setOnClickListener(this);
        // The bar's first state comes from the current VIP status; after that the receiver keeps
        // it up to date.
        showOpenMVView(!UserBizInfo.getInstance().isMVVip());

    }

    @Override
    public void onResume() {
        super.onResume();
        if(mOpenMVVipHelper != null) {
            mOpenMVVipHelper.onResume();
        }
    }

    public void showOpenMVView(boolean isShow) {
        if (isShow) {
            mOpenMVLayout.setVisibility(View.VISIBLE);
        } else {
            mOpenMVLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Titles and fragments must line up one-to-one. Mode 1 gets four tabs (recommended, DIY,
     * collect, history) with from_page 1, 2, 3 and 4. Other modes skip DIY and use 1, 3 and 4. If
     * the router returns no implementation, the pager gets an empty fragment list.
     */
    private void initFragment() {
        StatsEntryInfo statsEntryInfo = (StatsEntryInfo) getArguments().getSerializable("bundle_argument_entry_stats");
        mFragmentList = new ArrayList<>();
        String[] title;
        if (mChangeShowMode == 1) {
            title = new String[]{"推荐", "DIY", "收藏", "设置历史"};
        } else {
            title = new String[]{"推荐", "收藏", "设置历史"};
        }
        IMVRing mvRingImpl = Router.getInstance().getMVRingImpl();
        if (mvRingImpl != null) {
            BaseListFragment fragment1 = mvRingImpl.getChangeMVListFragment();
            // A new Bundle is made for each fragment so every tab keeps its own from_page. All
            // tabs query the current user's id.
            Bundle data = new Bundle();
            data.putInt("from_page", 1);
            data.putString("queryed_userid", UserMgr.getInstance().getUsId());
            data.putInt("change_show_mode", mChangeShowMode);
            data.putBoolean("change_is_set", mIsSet);
            data.putSerializable("bundle_argument_entry_stats", statsEntryInfo);
            fragment1.setArguments(data);
            mFragmentList.add(fragment1);

            // DIY页只在来电模式下显示
            if (mChangeShowMode == 1) {
                BaseListFragment fragment2 = mvRingImpl.getChangeMVListFragment();
                data = new Bundle();
                data.putInt("from_page", 2);
                data.putString("queryed_userid", UserMgr.getInstance().getUsId());
                data.putInt("change_show_mode", mChangeShowMode);
                data.putBoolean("change_is_set", mIsSet);
                data.putSerializable("bundle_argument_entry_stats", statsEntryInfo);
                fragment2.setArguments(data);
                mFragmentList.add(fragment2);
            }

            BaseListFragment fragment3 = mvRingImpl.getChangeMVListFragment();
            data = new Bundle();
            data.putInt("from_page", 3);
            data.putString("queryed_userid", UserMgr.getInstance().getUsId());
            data.putInt("change_show_mode", mChangeShowMode);
            data.putBoolean("change_is_set", mIsSet);
            data.putSerializable("bundle_argument_entry_stats", statsEntryInfo);
            fragment3.setArguments(data);
            mFragmentList.add(fragment3);

            BaseListFragment fragment4 = mvRingImpl.getChangeMVListFragment();
            data = new Bundle();
            data.putInt("from_page", 4);
            data.putString("queryed_userid", UserMgr.getInstance().getUsId());
            data.putInt("change_show_mode", mChangeShowMode);
            data.putBoolean("change_is_set", mIsSet);
            data.putSerializable("bundle_argument_entry_stats", statsEntryInfo);
            fragment4.setArguments(data);
            mFragmentList.add(fragment4);
        }
        // Child fragment manager is used so the tabs are tied to this fragment's lifecycle.
        BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        pagerAdapter.setTitles(Arrays.asList(title));
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        if (v == mOpenMVVipBtn) {
            // A bound phone goes straight to purchase. A logged-in user without a phone binds
            // first, and anyone else logs in first. Either flow continues to purchase only on
            // RESULT_OK, and does nothing if the router has no user implementation.
            if (UserMgr.getInstance().hasPhoneNumber()) {
                refreshAndOpenMVVip();
            } else if (UserMgr.getInstance().isLogin()) {
                if (Router.getInstance().getUserImpl() != null) {
                    Router.getInstance().getUserImpl().goBindPhone((BaseActivity) getActivity(), false, false, 2, (resultCode, data) -> {
                        if (resultCode == Activity.RESULT_OK) {
                            refreshAndOpenMVVip();
                        }
                    });
                }
            } else {
                if (Router.getInstance().getUserImpl() != null) {
                    Router.getInstance().getUserImpl().goLogin((BaseActivity) getActivity(), true, 1, (resultCode, data) -> {
                        if (resultCode == Activity.RESULT_OK) {
                            refreshAndOpenMVVip();
                        }
                    });
                }
            }
        }
    }

    private void refreshAndOpenMVVip() {
        // Users who are already VIP skip the purchase.
        if (UserBizInfo.getInstance().isMVVip()) {
            return;
        }
        // The helper is made once and reused. Its stats entry code depends on the show mode, and
        // the title is taken at creation time.
        if (mOpenMVVipHelper == null) {
            mOpenMVVipHelper = new OpenMVVipHelper(getContext(), (BaseActivity) getActivity(), this, false, null);
            String preentry = null;
            if (mChangeShowMode == 1) {
                preentry = "0618";
            } else {
                preentry = "0619";
            }
            mOpenMVVipHelper.setStatInfo(null, null,
                    new StatsEntryInfo(preentry, getTitle(), null), "", 0L);
        }
        mOpenMVVipHelper.openMVVip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the receiver registered in onCreate and then releases the helper if one was
        // made.
        if (getContext() != null) {
            getContext().unregisterReceiver(mReceiver);
        }

        if(mOpenMVVipHelper != null) {
            mOpenMVVipHelper.destroy();
        }
    }

}
