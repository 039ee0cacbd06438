/*
 * Shows a two-column grid of a user's music videos for the DIY, collect and set-history pages,
 * chosen by the from_page argument. createPresenter reads the arguments first and then builds the
 * matching presenter, which the adapter and click handling share. Before loading,
 * requestOrLoadData checks login and phone binding for several page codes. When a check fails, it
 * swaps the list for a prompt whose button sends the user to login or binding through the
 * presenter. On some pages a user-change broadcast triggers a reload.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.CollectMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.DiyMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.SetHistoryMVListPresenter;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.divider.HorizontalDividerItemDecoration;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.lib.utility.BroadcastHelper;

import java.util.List;

/**
 * mv列表页面（DIY，收藏，设置历史）
 *
 */
public class MVListFragment extends BaseListFragment<AbstractMVListPresenter> implements IMvBroadcastInter {

    protected int mFromPage;
    protected AbstractMVListPresenter mPresenter;
    protected String mQueryedUserId;

    /**
     * Reloads only when someone is logged in and their id differs from the last_userid extra, so
     * an unchanged account does not refetch.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String lastUserId = intent.getStringExtra("last_userid");
            if ("userinfo_change".equals(action)) {
                if (UserMgr.getInstance().isLogin() &&
                        !StringUtil.isSameText(UserMgr.getInstance().getUsId(), lastUserId)) {
                    requestOrLoadData();
                }
            }
        }
    };


    @Override
    public String getTitle() {
        // Page codes 5, 6 and 7 get fixed titles; any other code falls back to the base title.
        if (mFromPage == 5) {
            return "DIY";
        } else if (mFromPage == 6) {
            return "收藏";
        } else if (mFromPage == 7) {
            return "设置历史";
        }
        return super.getTitle();
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The 10 dp padding is applied on the left and top only; right and bottom stay at zero.
        int lrPadding = DisplayUtil.dip2px(10.0f, getContext());
        mRecyclerView.setPadding(lrPadding, lrPadding, 0, 0);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(getContext());
        builder.drawable(R.drawable.biz_mv_category_divider);
        mRecyclerView.addItemDecoration(builder.build());
    }

    /**
     * Pages 5, 2, 6, 7, 3 and 4 need a logged-in user. Of those, 5, 2, 4 and 7 also need a bound
     * phone. Either failure shows the prompt and returns before the base load. For example, page 6
     * with a logged-in user but no phone still loads, while page 7 shows the bind prompt.
     */
    @Override
    protected void requestOrLoadData() {
        // 这些页面需要登录后才能加载
        if (mFromPage == 5 ||
                mFromPage == 2 ||
                mFromPage == 6 ||
                mFromPage == 7 ||
                mFromPage == 3 ||
                mFromPage == 4) {
            if (UserMgr.getInstance().isLogin()) {
                // 这些页面还需要绑定手机号
                if (mFromPage == 5 ||
                        mFromPage == 2 ||
                        mFromPage == 4 ||
                        mFromPage == 7) {
                    if (UserMgr.getInstance().hasPhoneNumber()) {
                        showLoginLayout(false);
                    } else {
                        showLoginLayout(true);
                        return;
                    }
                } else {
                    showLoginLayout(false);
                }
            } else {
                showLoginLayout(true);
                return;
            }
        }
        super.requestOrLoadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mFromPage is set only by initArguement, so this check sees the real page only if
        // createPresenter has already run. Only pages 2, 3, 4 and 7 listen for user changes.
        if ((mFromPage == 2 ||
                mFromPage == 3 ||
                mFromPage == 4 ||
                mFromPage == 7) && getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("userinfo_change");
            BroadcastHelper.registerReceiver(getContext(), mReceiver, filter);
        }
    }

    /**
     * true hides the pull-to-refresh list and shows the failed layout as a login or bind prompt,
     * clearing any loaded items. false shows the list and hides the failed layout if it exists.
     */
    public void showLoginLayout(boolean flag) {

        if (flag) {
            // The failed layout must be built before its views are touched below.
            initFailedLayout();
            mPtrFrameLayout.setVisibility(View.GONE);
            mFailedLLyt.setVisibility(View.VISIBLE);
            // The container's own click listener is cleared, so only the button reacts.
            mFailedLLyt.setOnClickListener(null);

            Drawable topSmileDrawable = getResources().getDrawable(R.mipmap.lib_view_smile_face);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its size
            // first.
            topSmileDrawable.setBounds(0, 0, topSmileDrawable.getIntrinsicWidth(),
                    topSmileDrawable.getMinimumHeight());
            mEmptyTipsTv.setCompoundDrawables(null, topSmileDrawable, null, null);
            // A logged-in user without a phone is asked to bind; everyone else is asked to log in.
            if (UserMgr.getInstance().isLogin() && !UserMgr.getInstance().hasPhoneNumber()) {
                mEmptyTipsTv.setText(getString(R.string.biz_mv_bind_tips));
                mEmptyBtn.setText("绑定");
            } else {
                mEmptyTipsTv.setText(getString(R.string.biz_mv_login_tips));
                mEmptyBtn.setText("登录");
            }
            mEmptyBtn.setOnClickListener(this);
            mEmptyBtn.setVisibility(View.VISIBLE);

            if (mAdapter != null) {
                mAdapter.replaceData(null);
            }
        } else {
            mPtrFrameLayout.setVisibility(View.VISIBLE);
            if (mFailedLLyt != null) {
                mFailedLLyt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Pages 5, 2, 7 and 4 pass mode 2 (bind) when logged in and mode 1 (login) otherwise. All
        // other pages pass mode 0.
        if (v == mEmptyBtn) {
            if (mFromPage == 5 ||
                    mFromPage == 2 ||
                    mFromPage == 7 ||
                    mFromPage == 4) {
                if (UserMgr.getInstance().isLogin()) {
                    //  去绑定
                    mPresenter.doLogin((BaseActivity) getActivity(), 2);
                } else {
                    // 去登录
                    mPresenter.doLogin((BaseActivity) getActivity(), 1);
                }
            } else {
                mPresenter.doLogin((BaseActivity) getActivity(), 0);
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so moveToPosition's instanceof check
        // passes for this manager.
        return new GridLayoutManager(getContext(), 2);
    }


    @Override
    public AbstractMVListPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo statsLocInfo) {
        // Arguments are read first because the presenter is built from mFromPage and
        // mQueryedUserId.
        initArguement(arguments);
        initPresenter(statsLocInfo);

        // Only pages that received a presenter get the entry stats passed from the arguments.
        if (arguments != null && mPresenter != null) {
            StatsEntryInfo statsEntryInfo = (StatsEntryInfo) arguments.getSerializable("bundle_argument_entry_stats");
            mPresenter.setStatsEntryInfo(statsEntryInfo);
        }
        return mPresenter;
    }

    protected void initArguement(Bundle arguments) {
        if (arguments != null) {
            mFromPage = arguments.getInt("from_page");
            mQueryedUserId = arguments.getString("queryed_userid");
        }
    }

    protected void initPresenter(StatsLocInfo statsLocInfo) {
        // Codes 5 and 9 build the DIY presenter, 6 and 12 the collect presenter, and 7 the history
        // presenter. Any other code leaves mPresenter unset.
        if (mFromPage == 5 || mFromPage == 9) {
            mPresenter = new DiyMVListPresenter(getContext(), this, statsLocInfo, mFromPage, mQueryedUserId, this, this);
        } else if (mFromPage == 6 || mFromPage == 12) {
            mPresenter = new CollectMVListPresenter(getContext(), this, statsLocInfo, mFromPage, this, this, mQueryedUserId);
        } else if (mFromPage == 7) {
            mPresenter = new SetHistoryMVListPresenter(getContext(), this, statsLocInfo, mFromPage, this, this);
        }
    }

    @Override
    public BaseListAdapter createAdapter(List<?> items) {
        return new MVListAdapter(getContext(), items, mPresenter, mFromPage);
    }

    /**
     * Expects the item to be already removed from the data. Items after it are rebound so their
     * positions update. For example, removing position 3 from ten items leaves nine, so six items
     * from position 3 are refreshed. Nothing is refreshed when the last item was removed.
     */
    public void onRemoveItem(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemRemoved(position);
            if (position < mAdapter.getItemCount()) {
                mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount() - position);
            }
        }
    }

    //  跳转到指定item顶部位置
    public void moveToPosition(int position) {
        if (mLayoutManager != null && mLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pages outside 2, 3, 4 and 7 never register the receiver, so unregistering can throw; the
        // catch lets destroy finish.
        if (getContext() != null) {
            try {
                getContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadMoreData() {
        // The presenter flag is set before the base load-more runs.
        mPresenter.isBroadCastUpdate = true;
        onLoadMore();
    }

}
