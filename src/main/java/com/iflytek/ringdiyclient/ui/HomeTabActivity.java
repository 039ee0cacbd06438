/*
 * Builds the home screen from the entries HomeTabPageMgr loads. Each entry gets a tab view tagged
 * with it, and Fragment entries also join mFragments, which backs the ViewPager. A fragment's
 * pager index is therefore its index in that list, not its tab position. Tab clicks and intents
 * move the pager, and onPageSelected repaints the tab icons. Back asks ExitAdManager for an exit
 * ad, and the screen finishes when none is requested, none loads or the user leaves from it.
 */
package com.iflytek.ringdiyclient.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.ui.helper.ExitAdManager;
import com.iflytek.ringdiyclient.ui.helper.HomeTabPageMgr;
import com.iflytek.ringdiyclient.ui.helper.TabPageEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：tabpage_config 中的页面，Fragment页在ViewPager中，Activity页点击时打开；底部为Tab栏。
 * "switchtab_index" 切换到第几个Fragment页，"bundle_argument_bundle" 并入该页的arguments。返回键先问退出广告
 */
public class HomeTabActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        OnNativeAdsListener, ExitAdManager.OnExitAdListener {
    /**
     * Pager pages in tab order, with Activity entries left out; indexOf on this list turns an
     * entry into a pager index.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private LinearLayout mTabBar;
    private ExitAdManager mExitAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_home_tab);
        mViewPager = findViewById(R.id.app_home_pager);
        mTabBar = findViewById(R.id.app_home_tab_bar);
        for (TabPageEntry entry : new HomeTabPageMgr().startLoadConfig(this)) {
            View tab = getLayoutInflater().inflate(R.layout.app_home_tab_item, mTabBar, false);
            ((TextView) tab.findViewById(R.id.app_tab_name)).setText(entry.name);
            // The dot shows when the entry's readPoint is set; a tap hides it on this screen only.
            tab.findViewById(R.id.app_tab_dot).setVisibility(entry.readPoint ? View.VISIBLE : View.GONE);
            if (entry.type == TabPageEntry.TYPE_FRAGMENT) {
                // Each fragment starts with an empty bundle so that switchTab can merge intent
                // extras into it with putAll.
                entry.getFragment().setArguments(new Bundle());
                mFragments.add(entry.getFragment());
            }
            // The tag carries the entry to onClick and updateTabs.
            tab.setTag(entry);
            tab.setOnClickListener(this);
            mTabBar.addView(tab);
        }
        // Every tab's page stays in the pager, so a tab shows what it loaded when it is back.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new HomeTabAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.addOnPageChangeListener(this);
        mExitAdManager = new ExitAdManager(this, this, null);
        // Applies the launch intent's tab index and arguments once the adapter is in place.
        switchTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for later reads.
        setIntent(intent);
        switchTab(intent);
    }

    private void switchTab(Intent intent) {
        // Defaults to the current page, so an intent without the extra only repaints the tabs. The
        // index counts Fragment pages only: with tabs Fragment, Activity, Fragment, index 1 is the
        // third tab.
        int index = intent.getIntExtra("switchtab_index", mViewPager.getCurrentItem());
        Bundle bundle = intent.getBundleExtra("bundle_argument_bundle");
        // An out-of-range index is ignored, and so is its bundle.
        if (index >= 0 && index < mFragments.size()) {
            if (bundle != null) {
                mFragments.get(index).getArguments().putAll(bundle);
            }
            // false jumps to the page without a smooth scroll.
            mViewPager.setCurrentItem(index, false);
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            View tab = mTabBar.getChildAt(i);
            TabPageEntry entry = (TabPageEntry) tab.getTag();
            // A tab is selected when its fragment's pager index equals the current item; an entry
            // without a fragment is never selected.
            boolean selected = entry.getFragment() != null && mFragments.indexOf(entry.getFragment()) == getCurrentIndex();
            // A selected tab prefers the animated icon and falls back to the static selected one.
            Drawable icon = !selected ? entry.getDrawableNor()
                    : entry.getAnimDrawableSel() != null ? entry.getAnimDrawableSel() : entry.getDrawableSel();
            ((ImageView) tab.findViewById(R.id.app_tab_icon)).setImageDrawable(icon);
            // The animation restarts on each repaint, so a tab's icon plays whenever it becomes
            // selected.
            if (icon instanceof AnimationDrawable) {
                ((AnimationDrawable) icon).start();
            }
            tab.setSelected(selected);
        }
    }

    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onClick(View v) {
        TabPageEntry entry = (TabPageEntry) v.getTag();
        // The dot is hidden on any tap, whether the tab opens an Activity or a page.
        v.findViewById(R.id.app_tab_dot).setVisibility(View.GONE);
        if (entry.type == TabPageEntry.TYPE_ACTIVITY) {
            // The class name is resolved within this app's package.
            startActivity(new Intent().setClassName(this, entry.className));
        } else {
            // Smooth scroll; onPageSelected then repaints the tabs.
            mViewPager.setCurrentItem(mFragments.indexOf(entry.getFragment()));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // When this returns true, the screen waits for the ad callbacks below; false finishes at
        // once.
        if (!mExitAdManager.loadThirdExitAd(this)) {
            finish();
        }
    }

    @Override
    public void onAdLoadSuccess(int type, ArrayList<INativeAd> ads) {
        // 退出框上按返回键：关闭对话框，留在首页
        mExitAdManager.showThirdExitAdDialog(ads.get(0), () -> { });
    }

    @Override
    public void onAdLoadFailed(int type, int code, String msg) {
        // Resets the manager's loading flag, then leaves because no exit ad loaded.
        mExitAdManager.setLoadingFalse();
        finish();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdExit() {
        // Leaving from the exit ad dialog closes the home screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mExitAdManager.cancelRequest();
        // SplashActivity set this flag before opening the home screen.
        ProcessHelper.mIsClientRunning = false;
    }
}
