/*
 * Shows the ring ranking tabs: it reads an optional column and stats entry from its arguments,
 * asks the presenter for the ranking's sub-columns, and builds one ViewPager page per returned
 * column, with tabs bound by SlidingTabLayout. The presenter calls back either refreshRankTop or
 * showEmptyView. The first swaps the empty layout back for the content, and the second lazily
 * inflates an error view whose icon and text depend on the code. The waiting dialog opened before
 * each query is closed through a handler message or directly in showEmptyView, and page fragments
 * receive scroll-to-top and stop-player requests.
 */
package com.iflytek.ringres.ranktop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.request.colres.QuerySubColResult;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.inter.IListViewBackTop;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;
import com.iflytek.ringres.ranktop.adapter.RingRankTopListAdapter;
import com.iflytek.ringres.ranktop.contract.RingRankTopLisContract;

public class RingRankTopListFragment extends BaseFragment<RingRankTopLisContract.RingRankTopListPresenter> implements View.OnClickListener, IListViewBackTop, RingRankTopLisContract.RingRankTopListView {

    private static final String TAG = "RingRankTopListFragment";

    /**
     * 排行榜列表项集合
     **/
    public static final String BUNDLE_ARG_RANK_TOP_COL_RES = "bundle_arg_rank_top_col_res";

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private View mContentLayout;

    private ViewStub mEmptyVS;
    private View mEmptyLayout;
    private TextView mEmptyHintTV, mEmptyClickableTV;

    private ColRes mColRes;
    private RingRankTopListAdapter mAdapter;
    private StatsEntryInfo mStatsEntryInfo;

    /**
     * 关闭等待对话框消息
     **/
    public static final int MSG_WHAT_DISMISS_WAITING_DLG = 100;

    @Override
    public RingRankTopLisContract.RingRankTopListPresenter createPresenter(Bundle savedState, Bundle args, StatsLocInfo statsLocInfo) {
        // args may be null, in which case mColRes stays null and requestOrLoadData falls back to
        // the fixed column id.
        if (args != null) {
            mColRes = (ColRes) args.getSerializable(BUNDLE_ARG_RANK_TOP_COL_RES);
            mStatsEntryInfo = (StatsEntryInfo) args.getSerializable("statsentryinfo");
        }
        return new RingRankTopListPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.biz_ring_ring_rank_top_list_layout, null);
        mContentLayout = content.findViewById(R.id.content_layout);
        mViewPager = (ViewPager) mContentLayout.findViewById(R.id.biz_ring_view_pager);
        mSlidingTabLayout = (SlidingTabLayout) mContentLayout.findViewById(R.id.biz_ring_pager_indicator);
        mEmptyVS = (ViewStub) content.findViewById(R.id.vstub_query_failed);
        return content;
    }

    @Override
    protected void requestOrLoadData() {
        // Both branches open the waiting dialog first, and both view callbacks close it:
        // refreshRankTop after a delay, showEmptyView at once.
        if (mColRes != null) {
            showWaitingDialog();
            mPresenter.queryRankTopList(mColRes.id, "");
        } else {
            showWaitingDialog();
            //查询所有排行
            mPresenter.queryRankTopList("131", "");
            Logger.log().e(TAG, "null col res, 不能请求排行榜");
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == MSG_WHAT_DISMISS_WAITING_DLG) {
            dismissWaitingDialog();
        }
    }

    @Override
    public void refreshRankTop(QuerySubColResult result) {
        // Dismissal is posted 200 ms later through MSG_WHAT_DISMISS_WAITING_DLG rather than done
        // at once; handleMessage performs it.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_DISMISS_WAITING_DLG, 200L);

        // Restores the content after an earlier failure, e.g. when a retry from the empty view
        // succeeds.
        if (mContentLayout.getVisibility() != View.VISIBLE) {
            mContentLayout.setVisibility(View.VISIBLE);
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (result != null) {
            mAdapter = new RingRankTopListAdapter(getContext(), getChildFragmentManager(), result.colResList, mStatsEntryInfo);
            mViewPager.setAdapter(mAdapter);
            // Keeps up to three pages on each side of the current one alive, so switching between
            // nearby ranking tabs does not recreate them.
            mViewPager.setOffscreenPageLimit(3);
            mSlidingTabLayout.setViewPager(mViewPager);
        }
    }

    @Override
    public void showEmptyView(String hint, int code) {
        dismissWaitingDialog();
        // A ViewStub can only be inflated once, so the stub reference is cleared after inflating
        // and later calls reuse mEmptyLayout.
        if (mEmptyLayout == null && mEmptyVS != null) {
            mEmptyLayout = mEmptyVS.inflate();
            mEmptyLayout.setOnClickListener(this);
            mEmptyHintTV = (TextView) mEmptyLayout.findViewById(R.id.tv_empty);
            mEmptyClickableTV = (TextView) mEmptyLayout.findViewById(R.id.btn_empty);
            mEmptyVS = null;
        }

        if (mEmptyLayout == null) {
            return;
        }
        mEmptyLayout.setVisibility(View.VISIBLE);

        mContentLayout.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(hint) && mEmptyLayout != null) {
            mEmptyHintTV.setText(hint);
        }
        Drawable drawable;
        // Code -2 selects the network-error icon and text, -4 the empty-data ones, and any other
        // code, such as -1 from the presenter, the load-failed ones; the icon is drawn above the
        // text.
        if (code == -2) {
            drawable = getResources().getDrawable(R.mipmap.lib_view_icon_network_error);
            mEmptyHintTV.setText(com.iflytek.lib.view.R.string.lib_view_net_fail_tip);
        } else if (code == -4) {
            drawable = getResources().getDrawable(R.mipmap.lib_view_icon_empty_data);
            mEmptyHintTV.setText(com.iflytek.lib.view.R.string.lib_view_res_empty_tip);
        } else {
            drawable = getResources().getDrawable(R.mipmap.lib_view_icon_load_failed);
            mEmptyHintTV.setText(R.string.lib_view_load_fail_tip);
        }
        mEmptyHintTV.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    public void scrollToTop() {
        if (mAdapter != null) {
            // Only the visible page is scrolled, and only if it is a RingRankTopDetailFragment.
            BaseFragment fragment = mAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment != null && fragment instanceof RingRankTopDetailFragment) {
                ((RingRankTopDetailFragment) fragment).scrollToTop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each page that is a RingRankTopDetailFragment is told to stop its player when this
        // fragment is destroyed.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                BaseFragment fragment = mAdapter.getItem(i);
                if (fragment != null && fragment instanceof RingRankTopDetailFragment) {
                    ((RingRankTopDetailFragment) fragment).stopPlayer();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the error view hides it, shows the content again and repeats the same query.
        if(v == mEmptyLayout) {
            mEmptyLayout.setVisibility(View.INVISIBLE);
            mContentLayout.setVisibility(View.VISIBLE);
            requestOrLoadData();
        }
    }

    @Override
    public String getTitle() {
        return "排行榜";
    }

}
