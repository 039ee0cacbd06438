/*
 * One category page: a two-column pull-to-refresh grid of resources for the MVColumnSimple held in
 * the fragment arguments. The loading is done by CategoryResourcePresenterImpl, which calls back
 * through the view methods. showResourceList replaces the adapter, remindGetDataFailed and
 * remindNoMoreData set the load-more footer, and showEmptyView posts a delayed message that
 * handleMessage turns into a failure view. A pull gesture, an auto-refresh or the load-more footer
 * each reach the presenter with the column id. A local broadcast about collect-cache changes
 * schedules a redraw 1 s later. createNewInstance must supply the arguments, because onCreate
 * finishes the host activity without them.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.divider.HorizontalDividerItemDecoration;
import com.iflytek.lib.view.divider.VerticalDividerItemDecoration;
import com.iflytek.lib.view.inter.IListViewBackTop;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class CategoryResourceListFragment extends BaseFragment implements View.OnClickListener, IMvBroadcastInter, ResourceListContract.CategoryResourceView, IListViewBackTop, XRecyclerView.LoadingListener, PtrHandler {
    private static final String TAG = "CategoryResourceListFra";

    /**
     * Public, unlike the other argument keys, so other classes can read or supply the column under
     * the same key.
     */
    public static final String BUNDLE_ARG_MV_COLUMN = "bundle_arg_mv_column";
    private static final String BUNDLE_ARG_TAB_NO = "bundle_arg_tab_no";
    private static final String BUNDLE_ARG_SUB_COLUMN_PX = "bundle_arg_sub_column_px";
    private static final String BUNDLE_ARG_SUB_COLUMN_TOTAL = "bundle_arg_sub_column_total";

    // 刷新列表
    public static final int MSG_WHAT_START_REFRESH_RECOM = 101;

    // 显示空界面
    private static final int MSG_WHAT_show_EMPTY_VIEW = 100;
    /**
     * These are the arg1 values of MSG_WHAT_show_EMPTY_VIEW. showEmptyView picks one from the
     * error type, and handleMessage maps it to an icon and text; any value other than 0 or 1 is
     * treated as a load failure.
     */
    private static int EMPTY_TYPE_RETURN_EMPTY = 0;
    private static int EMPTY_TYPE_NET_ERROR = 1;
    private static int EMPTY_TYPE_LOADING_FAILED = 2;

    private PtrFrameLayout mFrameLayout;
    private XRecyclerView mRecyclerView;
    private View mFailedLLyt;
    private ViewStub mViewStub;
    private TextView mEmptyTipsTv;

    private CategoryResourcePresenterImpl mPresenter;
    private MVColumnSimple mMvColumn;
    private CategoryResourceListAdapter mAdapter;
    private GridLayoutManager layoutManager;

    /**
     * Delays by 1000 ms through mHandler; handleMessage then calls notifyDataSetChanged, which
     * redraws the items and resets the footer state.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_mv_collect_cache_change".equals(intent.getAction())) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_START_REFRESH_RECOM, 1000);
                }
            }
        }
    };

    /**
     * 创建实例
     *
     * @param subColumnPx    当前显示的二级栏目位置，二级栏目位置为分类的位置
     * @param subColumnTotal 二级栏目个数
     * @param col            当前列表的栏目
     */
    public static CategoryResourceListFragment createNewInstance(MVColumnSimple col, long subColumnPx, long subColumnTotal, int tabNo) {
        // onCreate reads these arguments back; the sub-column position, sub-column total and tab
        // number go to the presenter as they are.
        CategoryResourceListFragment fragment = new CategoryResourceListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ARG_MV_COLUMN, col);
        bundle.putLong(BUNDLE_ARG_SUB_COLUMN_PX, subColumnPx);
        bundle.putLong(BUNDLE_ARG_SUB_COLUMN_TOTAL, subColumnTotal);
        bundle.putInt(BUNDLE_ARG_TAB_NO, tabNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTitle() {
        // Before onCreate has read the column, this returns an empty title.
        if (mMvColumn != null) {
            return mMvColumn.name;
        }
        return "";
    }

    /**
     * 创建初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMvColumn = (MVColumnSimple) bundle.getSerializable(BUNDLE_ARG_MV_COLUMN);
            // Without a column the host activity is finished and no presenter is created, so
            // mPresenter stays null.
            if (mMvColumn == null) {
                Logger.log().e("mvColumn is null, fragment will finish by itself.");
                getActivity().finish();
                return;
            }
            //初始化presenter
            mPresenter = new CategoryResourcePresenterImpl(getContext(), mHandler,
                    this, mMvColumn, bundle.getLong(BUNDLE_ARG_SUB_COLUMN_PX), bundle.getLong(BUNDLE_ARG_SUB_COLUMN_TOTAL), bundle.getInt(BUNDLE_ARG_TAB_NO),
                    this, this);
            // This key is not set by createNewInstance, so the entry info is null unless the
            // caller adds it to the arguments.
            StatsEntryInfo statsEntryInfo = (StatsEntryInfo) bundle.getSerializable("bundle_argument_entry_stats");
            mPresenter.setEntryInfo(statsEntryInfo);
            //初始化数据恢复
            if (savedInstanceState != null) {
                // Restores the presenter state written by onSaveInstanceState; restoreView in
                // requestOrLoadData then decides whether a fresh auto-refresh is needed.
                mPresenter.restoreInstanceState(savedInstanceState);
            }
            if (getContext() != null) {
                // 注册广播接收器
                IntentFilter filter = new IntentFilter("action_mv_collect_cache_change");
                // Registered only when a context exists; onDestroy removes it under the same
                // condition.
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
            }
        } else {
            Logger.log().e("argument is null, fragment will finish by itself.");
            getActivity().finish();
        }
    }

    /**
     * 初始化View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentV = inflater.inflate(R.layout.biz_mv_col_res_fragment_layout, container, false);
        mFrameLayout = contentV.findViewById(R.id.ptr_frame);
        mFrameLayout.setKeepHeaderWhenRefresh(true);
        // The frame calls checkCanDoRefresh and onRefreshBegin on this fragment.
        mFrameLayout.setPtrHandler(this);

        mRecyclerView = contentV.findViewById(R.id.col_res_xrclv);
        // Two columns; how many columns each item takes is set by the span lookup in
        // showResourceList.
        layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        HorizontalDividerItemDecoration.Builder hbuilder = new HorizontalDividerItemDecoration.Builder(getContext());
        hbuilder.drawable(R.drawable.biz_mv_category_divider);
        VerticalDividerItemDecoration.Builder vbuilder = new VerticalDividerItemDecoration.Builder(getContext());
        vbuilder.drawable(R.drawable.biz_mv_category_divider);
        mRecyclerView.addItemDecoration(hbuilder.build());
        mRecyclerView.addItemDecoration(vbuilder.build());
        mRecyclerView.setLoadingMoreEnabled(true);
        // The load-more footer calls onLoadMore.
        mRecyclerView.setLoadingListener(this);
        mViewStub = contentV.findViewById(R.id.vstub_query_failed);
        return contentV;
    }

    @Override
    protected void requestOrLoadData() {
        // After 200 ms, if the presenter cannot rebuild the list from its held state, autoRefresh
        // starts a refresh, which arrives at onRefreshBegin with isAutoRefresh true.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPresenter.restoreView()) {
                    mFrameLayout.autoRefresh();
                }
            }
        }, 200);
        if (mPresenter != null) {
            // The same call is made every time the page becomes visible, see onViewVisibleChanged.
            mPresenter.optViewCategoryResList();
        }
    }

    @Override
    public void onViewVisibleChanged(boolean isVisible) {
        super.onViewVisibleChanged(isVisible);
        if (isVisible && mPresenter != null) {
            mPresenter.optViewCategoryResList();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        Drawable drawable = null;
        switch (msg.what) {
            case MSG_WHAT_START_REFRESH_RECOM:
                notifyDataSetChanged();
                break;
            case MSG_WHAT_show_EMPTY_VIEW:
                // Stops the refresh header before switching views. The stub is inflated once and
                // then set to null, so later messages reuse mFailedLLyt.
                mFrameLayout.refreshComplete();
                if (mViewStub != null) {
                    mFailedLLyt = mViewStub.inflate();
                    mEmptyTipsTv = mFailedLLyt.findViewById(R.id.tv_empty);
                    mFailedLLyt.setOnClickListener(this);
                    mViewStub = null;
                }
                if (mFailedLLyt != null) {
                    // arg1 selects both the text and the icon;
                    // setCompoundDrawablesWithIntrinsicBounds at 426 puts the icon above the text.
                    if (msg.arg1 == EMPTY_TYPE_RETURN_EMPTY) {
                        drawable = getResources().getDrawable(R.mipmap.lib_view_icon_empty_data);
                        mEmptyTipsTv.setText(R.string.lib_view_res_empty_tip);
                    } else if (msg.arg1 == EMPTY_TYPE_NET_ERROR) {
                        drawable = getResources().getDrawable(R.mipmap.lib_view_icon_network_error);
                        mEmptyTipsTv.setText(R.string.lib_view_net_fail_tip);
                    } else {
                        drawable = getResources().getDrawable(R.mipmap.lib_view_icon_load_failed);
                        mEmptyTipsTv.setText(R.string.lib_view_load_fail_tip);
                    }
                    mEmptyTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
                mFailedLLyt.setVisibility(View.VISIBLE);
                // Hides the whole pull-to-refresh frame; it comes back only through
                // showResourceList or a click on the failure view.
                mFrameLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 保存状态
     *
     * @param outState 用来保存状态的实例对象
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //保存数据
        mPresenter.saveInstanceState(outState);
    }

    // MVP Api

    @Override
    public boolean isViewAttached() {
        return getContext() != null && isAdded();
    }

    @Override
    public boolean isViewDetached() {
        return isDetached();
    }

    @Override
    public void showResourceList(boolean isLoadMore, List<IAdAbleData> dataList) {
        if (!isLoadMore) {
            // Only a full refresh stops the pull header; load-more progress is reported through
            // the footer state instead.
            mFrameLayout.refreshComplete();
        }
        if (mFailedLLyt != null) {
            mFailedLLyt.setVisibility(View.GONE);
        }
        mFrameLayout.setVisibility(View.VISIBLE);

        // A new adapter is built from the whole dataList on every call, so the grid shows exactly
        // that list, including after a load-more.
        mAdapter = new CategoryResourceListAdapter(getContext(), getActivity(), dataList, mPresenter);
        mRecyclerView.setAdapter(mAdapter);
        // View types 5, 6, 7, 9001, 9003, 9004, 9006 and 9007 take one of the two columns, so two
        // such items share a row. Types 3 and 4, and any type not listed, span the full width. For
        // example, type 8 falls through to getSpanCount() and gets 2.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter == null) {
                    return 1;
                }
                int ViewType = mAdapter.getItemViewType(position);
                switch (ViewType) {
                    case 3:
                    case 4:
                        return layoutManager.getSpanCount();
                    case 5:
                    case 6:
                    case 7:
                    case 9001:
                    case 9003:
                    case 9004:
                    case 9006:
                    case 9007:
                        return 1;
                }
                return layoutManager.getSpanCount();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Every redraw, including the broadcast-driven one, resets the footer to state 1.
        mRecyclerView.setLoadMoreState(1);
    }

    @Override
    public void refreshItem(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * useToast chooses between a toast and a footer state. A network error gives a toast or footer
     * -1; an empty return shows no toast and sets footer 2, the same state as remindNoMoreData;
     * any other error gives a toast or footer 0.
     */
    @Override
    public void remindGetDataFailed(boolean useToast, String errorType) {
        mFrameLayout.refreshComplete();
        if ("type_net_error".equals(errorType)) {
            if (useToast) {
                toast(R.string.lib_view_network_exception_check_network);
            } else {
                mRecyclerView.setLoadMoreState(-1);
            }
        } else if ("type_return_empty".equals(errorType)) {
            if (!useToast) {
                mRecyclerView.setLoadMoreState(2);
            }
        } else {
            if (useToast) {
                toast(R.string.lib_view_server_exception_retry_later);
            } else {
                mRecyclerView.setLoadMoreState(0);
            }
        }
    }

    @Override
    public void showEmptyView(String text, String errorType) {
        Message message;
        if ("type_return_empty".equals(errorType)) {
            message = mHandler.obtainMessage(MSG_WHAT_show_EMPTY_VIEW, EMPTY_TYPE_RETURN_EMPTY, 0);
        } else if ("type_net_error".equals(errorType)) {
            message = mHandler.obtainMessage(MSG_WHAT_show_EMPTY_VIEW, EMPTY_TYPE_NET_ERROR, 0);
        } else {
            message = mHandler.obtainMessage(MSG_WHAT_show_EMPTY_VIEW, EMPTY_TYPE_LOADING_FAILED, 0);
        }
        mHandler.sendMessageDelayed(message, 900);
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void remindNoMoreData() {
        mFrameLayout.refreshComplete();
        mRecyclerView.setLoadMoreState(2);
    }

    @Override
    public void goToPosition(int position) {
        if (layoutManager != null) {
            // An offset of 0 puts the target item at the top edge of the grid.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Retry: brings back the frame, hides the failure view and runs requestOrLoadData again,
        // which may auto-refresh once more.
        if (v == mFailedLLyt) {
            mFrameLayout.setVisibility(View.VISIBLE);
            mFailedLLyt.setVisibility(View.GONE);
            requestOrLoadData();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        if (frame.isAutoRefresh()) {
            // 自动刷新：先加载缓存，再发起请求
            mPresenter.loadCacheAndRequest(mMvColumn.id);
            // The refresh is posted rather than called directly, so it runs after this callback
            // returns and reads frame.isAutoRefresh() again at that time; a manual pull calls
            // refresh at once.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.refresh(mMvColumn.id, frame.isAutoRefresh());
                }
            });
        } else {
            mPresenter.refresh(mMvColumn.id, frame.isAutoRefresh());
        }
    }


    @Override
    public void onLoadMore() {
        Logger.log().e(TAG, "onLoadMore: 加载更多");
        // Also reached from loadMoreData, so a broadcast-driven load and a footer-driven load
        // share this path.
        mPresenter.loadMore(mMvColumn.id);
    }

    @Override
    public void onDestroy() {
        // Cancels the presenter's pending request first. The unregister is wrapped so that an
        // exception there cannot skip super.onDestroy.
        mPresenter.cancelRequest();
        if (mReceiver != null && getContext() != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            } catch (Exception e) {
                // 忽略
            }
        }
        super.onDestroy();
    }

    @Override
    public void loadMoreData() {
        // Sets the presenter's broadcast-update flag before the load starts, so the presenter can
        // tell this load apart from one started by the footer.
        mPresenter.mIsBroadCastUpdate = true;
        onLoadMore();
    }

}
