/*
 * Settings screen view. It inflates the layout, wires six switches and five action rows to
 * onClick, and forwards each recognised tap to SettingPresenter. The presenter calls back through
 * updateSwitch, updateCacheTv, updateHasNewVersion and updateLoginBtn. It is built in onCreateView
 * with the entry stats argument and given this view before any call. onResume has it re-read the
 * switches, the default dialer and the cache size, and onDestroy releases it.
 */
package com.iflytek.kuyin.bizmine.settting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmine.R;
import com.iflytek.lib.view.BaseFragment;

/**
 * Settings: the show and playback switches (0 others' show, 1 my net show, 2 my local show, 3 auto
 * play next, 4 flower comfit, 5 default dialer), the cache size and its cleaning, sharing the app,
 * about, the upgrade check and logout.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The order fixes the switch index used by updateSwitch and updateSwitchSetting; index 5 is
     * the default dialer switch.
     */
    private static final int[] SWITCH_IDS = {R.id.setting_other_show_sw, R.id.setting_my_net_show_sw,
            R.id.setting_my_local_show_sw, R.id.setting_auto_next_sw, R.id.setting_flower_sw, R.id.setting_default_dialer_sw};
    /**
     * Filled in onCreateView in SWITCH_IDS order.
     */
    private final CompoundButton[] mSwitches = new CompoundButton[SWITCH_IDS.length];
    private SettingPresenter mSettingPresenter;
    private TextView mCacheTv;
    private View mLogoutBtn, mNewVersionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.biz_mine_setting_fragment, container, false);
        // Missing arguments give a null entry.
        mSettingPresenter = new SettingPresenter(getActivity(), getArguments() == null ? null
                : (StatsEntryInfo) getArguments().getSerializable("bundle_argument_entry_stats"));
        mSettingPresenter.setIView(this);
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            mSwitches[i] = root.findViewById(SWITCH_IDS[i]);
            mSwitches[i].setOnClickListener(this);
        }
        mCacheTv = root.findViewById(R.id.setting_cache_tv);
        mLogoutBtn = root.findViewById(R.id.setting_logout_btn);
        mNewVersionView = root.findViewById(R.id.setting_new_version_view);
        for (int id : new int[]{R.id.setting_cache_layout, R.id.setting_share_tv, R.id.setting_about_tv,
                R.id.setting_upgrade_layout, R.id.setting_logout_btn}) {
            root.findViewById(id).setOnClickListener(this);
        }
        // Starts the quiet upgrade check, which may later call updateHasNewVersion.
        mSettingPresenter.previewCheckUpgrade();
        return root;
    }

    @Override
    public String getTitle() {
        return getString(R.string.biz_mine_setting_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSettingPresenter.refreshSwitchView();
        mSettingPresenter.queryDefaultDialer();
        mSettingPresenter.calcCacheSizeinBg();
        // Login state is checked again on each resume, so the logout button matches the current
        // user.
        updateLoginBtn();
    }

    public void updateSwitch(int index, boolean isOn) {
        mSwitches[index].setChecked(isOn);
    }

    public void updateLoginBtn() {
        mLogoutBtn.setVisibility(UserMgr.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    /**
     * May come from a background thread.
     */
    public void updateCacheTv(String content) {
        // Posting to the view's queue moves the text change onto the UI thread.
        mCacheTv.post(() -> mCacheTv.setText(content));
    }

    public void updateHasNewVersion() {
        mNewVersionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            if (id == SWITCH_IDS[i]) {
                // The dialer switch goes to its own presenter call without a checked state. The
                // other five pass their index and the state the click just left them in; for
                // example, switching auto-next on calls updateSwitchSetting(3, true).
                if (i == 5) {
                    mSettingPresenter.updateDefaultDialerSwitch();
                } else {
                    mSettingPresenter.updateSwitchSetting(i, mSwitches[i].isChecked());
                }
                // Returning here keeps switch ids out of the row checks below.
                return;
            }
        }
        if (id == R.id.setting_cache_layout) {
            mSettingPresenter.cleanCache();
        } else if (id == R.id.setting_share_tv) {
            mSettingPresenter.shareApp();
        } else if (id == R.id.setting_about_tv) {
            mSettingPresenter.gotoAbout();
        } else if (id == R.id.setting_upgrade_layout) {
            mSettingPresenter.checkUpgrade();
        } else if (id == R.id.setting_logout_btn) {
            mSettingPresenter.logout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreateView may never have run, which leaves the presenter null.
        if (mSettingPresenter != null) {
            mSettingPresenter.onDestroy();
        }
    }
}
