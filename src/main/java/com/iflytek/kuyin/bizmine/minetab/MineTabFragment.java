/*
 * Hosts the mine tab list, keeps it fresh and handles its taps. refresh reads the unread count
 * from shared preferences and notifies the adapter. It runs when the tab becomes visible, when a
 * user-info or unread-count broadcast arrives, and after login or settings return. onClickItem
 * first sends logged-out users to login for gated targets, then opens the page for the (type,
 * index) pair that MineTabAdapter reports.
 */
package com.iflytek.kuyin.bizmine.minetab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.inter.ringres.IRingRes;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmine.goldmarket.GoldMarketActivity;
import com.iflytek.kuyin.bizmine.settting.SettingFragment;
import com.iflytek.lib.utility.BroadcastHelper;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

/**
 * The "mine" tab of the home: the user (login, own page, follows, fans, messages, settings), gold
 * coins (credit mall), member centre, my rings and what is in use. Pages that need a user ask for
 * login first.
 */
public class MineTabFragment extends BaseFragment {
    /**
     * Used for both the login flow and the settings page; both results lead to refresh.
     */
    private static final int REQUEST_CODE_LOGIN = 11;
    /** The my-rings tab of each 我的管理 cell (0 cr, 1 ring_diy, 2 ring_download, 3 ring_store): see IRingRes.goMyDiyRingPage. */
    private static final int[] MANAGER_TABS = {0, 2, 1, 3};
    private MineTabAdapter mAdapter;
    /**
     * Both registered actions only need a redraw, so the intent's content is not read.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MineTabAdapter(getContext(), this);
        recyclerView.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroyView, so each view lifetime holds one
        // registration.
        BroadcastHelper.registerReceiver(getContext(), mReceiver, UserMgr.ACTION_USERINFO_CHANGE, "msg_unread_count_change");
        return recyclerView;
    }

    @Override
    public void onViewVisibleChanged(boolean isVisible) {
        if (isVisible) {
            refresh();
        }
    }

    private void refresh() {
        // A broadcast or visibility change can come before onCreateView sets the adapter; in that
        // case nothing happens.
        if (mAdapter != null) {
            mAdapter.setUnreadCount(new SharedPreferencesUtils(getContext()).getInt("msg_unread_count", 0));
            mAdapter.notifyDataSetChanged();
        }
    }

    void onClickItem(int type, int index) {
        IUser user = Router.getInstance().getUserImpl();
        StatsEntryInfo entry = new StatsEntryInfo("mine", String.valueOf(type), String.valueOf(index));
        // Gold and user indexes 1 to 4 need a login, and index 0, the logged-out area, also leads
        // to login. Settings (5), member and ring targets open without a login.
        boolean needLogin = type == MineTabAdapter.TYPE_GOLD || type == MineTabAdapter.TYPE_USER && index > 0 && index < 5;
        // Without an IUser implementation every tap stops here, ring targets included.
        if (user == null || !UserMgr.getInstance().isLogin() && (needLogin || type == MineTabAdapter.TYPE_USER && index == 0)) {
            if (user != null) {
                // The login callback refreshes whatever resultCode comes back.
                user.goLogin((BaseActivity) getActivity(), false, REQUEST_CODE_LOGIN, entry, (resultCode, data) -> refresh());
            }
            return;
        }
        if (type == MineTabAdapter.TYPE_USER) {
            String usid = UserMgr.getInstance().getUsId();
            if (index == 1) {
                user.goUserMainPage(getContext(), usid);
            } else if (index == 2 || index == 3) {
                // Follows (index 2) open list kind 3, and fans (index 3) open list kind 2.
                user.goUserList(getContext(), index == 2 ? 3 : 2, usid);
            } else if (index == 4) {
                user.goMessageCenter(getContext(), entry);
            } else if (index == 5) {
                Intent intent = new Intent(getContext(), BaseTitleFragmentActivity.class);
                intent.putExtra("fragment_class_name", SettingFragment.class.getName());
                intent.putExtra("bundle_argument_entry_stats", entry);
                ((BaseActivity) getActivity()).startActivityForResult(intent, REQUEST_CODE_LOGIN, (resultCode, data) -> refresh());
            }
        } else if (type == MineTabAdapter.TYPE_GOLD) {
            // Opens the gold market with REQUEST_FOR_MAINURL set to true.
            startActivity(new Intent(getContext(), GoldMarketActivity.class).putExtra(GoldMarketActivity.REQUEST_FOR_MAINURL, true));
        } else if (type == MineTabAdapter.TYPE_MEMBER) {
            user.goVipCenterPage(getContext(), entry, null);
        } else {
            IRingRes ringRes = Router.getInstance().getRingResImpl();
            if (ringRes != null) {
                // Manager cells map through MANAGER_TABS; for example, cell 1 opens tab 2. Taps
                // from the using row always open tab 0.
                ringRes.goMyDiyRingPage(getContext(), entry, type == MineTabAdapter.TYPE_MANAGER ? MANAGER_TABS[index] : 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // A failure to unregister is caught and logged, so teardown carries on.
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
