/*
 * Shows one user list, chosen by the list type that createPresenter reads from the fragment
 * arguments: type 2 gets UserFansPresenter, type 3 StoreUserPresenter, and any other value
 * TalentRankPresenter. The same type feeds getTitle and createAdapter, and until createPresenter
 * runs it holds its default of 1. Loading data registers, once per view, a receiver that reloads
 * the list on a "userinfo_change" broadcast. onDestroyView unregisters it and clears the flag so
 * the next load registers it again. A click on the search view opens text search through the
 * Router and logs a stats event.
 */
package com.iflytek.kuyin.bizuser.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.inter.search.ISearch;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.fansandfollow.StoreUserPresenter;
import com.iflytek.kuyin.bizuser.fansandfollow.UserFansPresenter;
import com.iflytek.kuyin.bizuser.talentrank.TalentRankPresenter;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.IBasePresenter;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.lib.utility.BroadcastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserListFragment extends BaseListFragment {
    private View mSearchView;

    public static final String BUNDLE_ARGUMENTS_QUERY_USER_ID = "bundle_arguments_query_user_id";
    public static final String BUNDLE_ARGUMENTS_LIST_TYPE = "bundle_arguments_list_type";
    private static final String USER_FANS_PRESENTER_CLZZ_NAME = "com.iflytek.kuyin.bizmine.mainpage.fans.UserFansPresenter";
    private static final String STORE_USER_PRESENTER_CLZZ_NAME = "com.iflytek.kuyin.bizmine.mainpage.fans.StoreUserPresenter";

    private String mQueryUsid;
    /**
     * Defaults to 1, and createPresenter uses the same value when the argument is absent.
     */
    private int mListType = 1;


    /**
     * 页面入口统计信息
     */
    private StatsEntryInfo mEntryInfo;

    /**
     * Guards against registering mReceiver twice when requestOrLoadData runs again.
     */
    private boolean mReceiverRegistered;

    @Override
    protected int getLayoutId() {
        return R.layout.biz_user_fragment_talentrank;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mSearchView = root.findViewById(R.id.search_view);
        mSearchView.setOnClickListener(this);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String id = intent.getStringExtra("last_userid");
            // 如果是用户信息变化通知列表页刷新
            if ("userinfo_change".equals(action) && !StringUtil.isSameText(UserMgr.getInstance().getUsId(), id)) {
                requestOrLoadData();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Failures from unregistering are caught and printed so teardown continues and the flag
        // below is still cleared.
        try {
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mReceiverRegistered = false;
    }

    @Override
    protected void requestOrLoadData() {
        super.requestOrLoadData();
        if (!mReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("userinfo_change");
            BroadcastHelper.registerReceiver(getContext(), mReceiver, intentFilter);
            mReceiverRegistered = true;
        }
        // Page event FT30001 is logged on every load of types 1 and 4, not only the first.
        if (mListType == 1 || mListType == 4) {
            StatsHelper.onOptPageEvent("FT30001", null, mEntryInfo);
        }
    }

    @Override
    public String getTitle() {
        // Types outside 1 to 4 still get TalentRankPresenter from createPresenter but an empty
        // title here.
        if (2 == mListType) {
            return "粉丝";
        } else if (3 == mListType) {
            return "关注";
        } else if (mListType == 1 || mListType == 4) {
            return "达人榜";
        } else {
            return "";
        }
    }

    @Override
    public IBasePresenter createPresenter(Bundle savedInstanceState, Bundle bundle, StatsLocInfo statsLocInfo) {
        AbstractUserBasePresenter presenter = null;
        // Without arguments mListType keeps its current value, and mQueryUsid and mEntryInfo stay
        // as they were.
        if (bundle != null) {
            mListType = bundle.getInt(BUNDLE_ARGUMENTS_LIST_TYPE, 1);
            mQueryUsid = bundle.getString(BUNDLE_ARGUMENTS_QUERY_USER_ID);
            mEntryInfo = (StatsEntryInfo) bundle.getSerializable("bundle_argument_entry_stats");
        }
        switch (mListType) {
            case 2:
                // Only the type 2 and 3 presenters receive mQueryUsid; the talent-rank presenter
                // is built without it.
                presenter = new UserFansPresenter(getContext(), (BaseActivity) getActivity(), mQueryUsid, this, statsLocInfo);
                break;
            case 3:
                presenter = new StoreUserPresenter(getContext(), (BaseActivity) getActivity(), mQueryUsid, this, statsLocInfo);
                break;
            default:
                // 默认加载达人榜
                presenter = new TalentRankPresenter(getContext(), (BaseActivity) getActivity(), this, statsLocInfo);
                break;
        }
        return presenter;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the search view is handled here, after the superclass has seen the click; if the
        // Router has no ISearch, nothing opens and no event is logged.
        if (view == mSearchView) {
            ISearch iSearch = Router.getInstance().getISearch();
            if (iSearch != null) {
                iSearch.startTextSearch(getContext(), new StatsEntryInfo("0501",
                        "", ""));
                Map<String, String> params = new HashMap<>();
                params.put("d_type", "text");
                StatsHelper.onOptEvent("SS01001",
                        "0501",
                        "",
                        "",
                        params);
            }
        }
    }

    @Override
    public BaseListAdapter createAdapter(List list) {
        // The cast holds because each branch in createPresenter builds an
        // AbstractUserBasePresenter subclass; mListType is passed on so the adapter gets the same
        // type as the presenter.
        return new UserListAdapter(getContext(), list, (AbstractUserBasePresenter) mPresenter, mListType);
    }
}
