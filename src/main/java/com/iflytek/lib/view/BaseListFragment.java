/*
 * Ties the list UI to an IBaseListPresenter: the fragment calls requestFirstPage and
 * requestNextPage, and the presenter answers through the IBaseListView callbacks below, most of
 * which drop replies that arrive once the view is gone. createAdapter builds the adapter on the
 * first successful first page, and after that it is only given new lists through replaceData. The
 * failed layout and the pull frame take turns on screen, since showFailedLayout shows one and
 * hides the other.
 */
package com.iflytek.lib.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.lib.view.inter.IRefreshParentChecker;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Paged list page: a pull-to-refresh frame around an XRecyclerView. The first page is asked of the
 * presenter (cache first) when the page is first shown, again on a pull, and the next page when the
 * list scrolls to its end. A failed or empty first page shows the failed layout, which retries on a
 * tap. The layout (getLayoutId) must hold R.id.lib_view_ptr_layout, R.id.xrecyclerview and the
 * ViewStub R.id.vstub_query_failed of a layout with R.id.tv_empty and R.id.btn_empty.
 */
public abstract class BaseListFragment<T extends IBaseListPresenter> extends BaseFragment<T> implements IBaseListView,
        PtrHandler, XRecyclerView.LoadingListener, View.OnClickListener {
    protected PtrFrameLayout mPtrFrameLayout;
    protected XRecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.ItemDecoration mDecoration;
    /**
     * Outlives the view: it is kept when the view is recreated, and initView attaches it again.
     */
    protected BaseListAdapter mAdapter;
    protected View mFailedLLyt;
    protected TextView mEmptyTipsTv;
    protected TextView mEmptyBtn;
    private IRefreshParentChecker mRefreshParentChecker;

    public abstract BaseListAdapter createAdapter(List<?> items);

    protected int getLayoutId() {
        return R.layout.lib_view_fragment_recyclerview;
    }

    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public void setRefreshParentChecker(IRefreshParentChecker checker) {
        mRefreshParentChecker = checker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        initView(root);
        return root;
    }

    protected void initView(View root) {
        mPtrFrameLayout = root.findViewById(R.id.lib_view_ptr_layout);
        mPtrFrameLayout.setPtrHandler(this);
        mRecyclerView = root.findViewById(R.id.xrecyclerview);
        mLayoutManager = initLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLoadingListener(this);
        // A new view has its own uninflated ViewStub, so the failed layout must be found again
        // from that view.
        mFailedLLyt = null;
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void requestOrLoadData() {
        // True here and false on a pull (onRefreshBegin); createPresenter must return a presenter,
        // because this runs unguarded on first visibility.
        mPresenter.requestFirstPage(true);
    }

    protected void initFailedLayout() {
        if (mFailedLLyt == null) {
            // A ViewStub can be inflated only once, hence the null check; getView must already
            // exist when this runs.
            mFailedLLyt = ((ViewStub) getView().findViewById(R.id.vstub_query_failed)).inflate();
            mEmptyTipsTv = mFailedLLyt.findViewById(R.id.tv_empty);
            mEmptyBtn = mFailedLLyt.findViewById(R.id.btn_empty);
        }
    }

    /**
     * Shows the failed layout for errorCode (-4 nothing to show, -2 network, else failed) with
     * errorDesc if there is one, in place of the list; or the list again.
     */
    protected void showFailedLayout(boolean show, int errorCode, String errorDesc) {
        if (!show) {
            mPtrFrameLayout.setVisibility(View.VISIBLE);
            if (mFailedLLyt != null) {
                mFailedLLyt.setVisibility(View.GONE);
            }
            return;
        }
        initFailedLayout();
        mPtrFrameLayout.setVisibility(View.GONE);
        mFailedLLyt.setVisibility(View.VISIBLE);
        mFailedLLyt.setOnClickListener(this);
        // The action button stays hidden here for every error code.
        mEmptyBtn.setVisibility(View.GONE);
        // Example: -2 picks the network-error icon and tip, -4 picks the empty-data pair, and any
        // other code, such as -1, picks the generic load-failed pair.
        int icon = errorCode == -4 ? R.mipmap.lib_view_icon_empty_data
                : errorCode == -2 ? R.mipmap.lib_view_icon_network_error : R.mipmap.lib_view_icon_load_failed;
        int tip = errorCode == -4 ? R.string.lib_view_res_empty_tip
                : errorCode == -2 ? R.string.lib_view_net_fail_tip : R.string.lib_view_load_fail_tip;
        Drawable drawable = getResources().getDrawable(icon);
        mEmptyTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mEmptyTipsTv.setText(TextUtils.isEmpty(errorDesc) ? getString(tip) : errorDesc);
        if (mAdapter != null) {
            // Emptying the adapter means the list starts blank when it is shown again.
            mAdapter.replaceData(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The failed layout is the only click source here; a tap swaps back to the list and asks
        // for the first page with the cache allowed again.
        if (v == mFailedLLyt) {
            showFailedLayout(false, 0, null);
            requestOrLoadData();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull can start only when the recycler view cannot scroll any further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        mPresenter.requestFirstPage(false);
    }

    @Override
    public void onLoadMore() {
        mPresenter.requestNextPage();
    }

    @Override
    public void onRefreshData(List<?> list, boolean noMore) {
        // Presenter replies can arrive after the view is gone, and they are dropped then.
        if (!isViewAttached()) {
            return;
        }
        // Ends the pull animation for both pulled requests and first-load requests.
        mPtrFrameLayout.refreshComplete();
        showFailedLayout(false, 0, null);
        if (mAdapter == null) {
            // createAdapter runs only once; later first pages reuse the same adapter.
            mAdapter = createAdapter(list);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.replaceData(list);
        }
        // A noMore of true turns off loading at the end of the list.
        mRecyclerView.setHasMore(!noMore);
    }

    @Override
    public void onRefreshErrorTips(int errorCode, String errorDesc) {
        if (isViewAttached()) {
            mPtrFrameLayout.refreshComplete();
            showFailedLayout(true, errorCode, errorDesc);
        }
    }

    @Override
    public void onNoRefresh() {
        if (isViewAttached()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadMoreData(List<?> list, boolean noMore) {
        if (isViewAttached()) {
            // The list replaces all rows, so the presenter must pass every row loaded so far and
            // not just the new page; mAdapter must already exist from a first page.
            mAdapter.replaceData(list);
            mRecyclerView.setHasMore(!noMore);
        }
    }

    @Override
    public void onLoadMoreErrorTips(int errorCode, String errorDesc) {
        if (isViewAttached()) {
            // A code of -2 marks a network failure at the foot of the list; any other code marks a
            // generic failure.
            mRecyclerView.setLoadMoreState(errorCode == -2 ? XRecyclerView.STATE_NET_ERROR : XRecyclerView.STATE_FAILED);
        }
    }

    @Override
    public void onNoMore() {
        if (isViewAttached()) {
            mRecyclerView.setHasMore(false);
        }
    }

    @Override
    public void onRefreshItem(int position) {
        // Guarded because an item refresh can arrive before the first page has built the adapter.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }
}
