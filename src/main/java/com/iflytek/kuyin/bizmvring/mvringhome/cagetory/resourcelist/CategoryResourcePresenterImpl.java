/*
 * Drives one category page. The view calls refresh and load-more, those go to the model, and the
 * model reports back through onGetDataSuccess, onGetDataFailed or onNoMoreData. Each of these
 * callbacks updates the view only while it is attached. The model's show list is the shared state:
 * it is saved into and restored from a Bundle, shown again by restoreView, and filtered down to
 * its MVSimple items for the detail pager. When mIsBroadCastUpdate is set before a load, that
 * load's result is also handed to the detail pager through the runtime cache and a local
 * broadcast, once per request.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvbase.IMvSimpleClickPresenter;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailFragment;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres.MVRingResult;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A category page's presenter: pull-refresh (the cache first when automatic), load-more, the
 * list kept over a re-creation, and taps on MVs (the detail pager on the page's MVs).
 */
public class CategoryResourcePresenterImpl implements IMvSimpleClickPresenter, CategoryResourceModelImpl.OnDataListener {
    private final Context mContext;
    private final ResourceListContract.CategoryResourceView mView;
    private final MVColumnSimple mColumn;
    private final CategoryResourceModelImpl mModel;
    private final int mTabNo;
    private StatsEntryInfo mEntryInfo;
    /** The next page was asked for by the detail pager, which waits for the broadcast. */
    public boolean mIsBroadCastUpdate;

    public CategoryResourcePresenterImpl(Context context, Handler handler, ResourceListContract.CategoryResourceView view,
                                         MVColumnSimple column, long subColumnPx, long subColumnTotal, int tabNo,
                                         BaseFragment timerTaskHolder, IMvBroadcastInter mvBroadcastInter) {
        mContext = context;
        mView = view;
        mColumn = column;
        mTabNo = tabNo;
        // Registering this presenter as the model's listener is what routes every request result
        // back to the three callbacks below.
        mModel = new RefreshLoadMoreMVCategoryModelImpl(context, column, subColumnPx, subColumnTotal);
        mModel.setDataListener(this);
    }

    public void setEntryInfo(StatsEntryInfo entryInfo) {
        mEntryInfo = entryInfo;
    }

    public void saveInstanceState(Bundle outState) {
        // The list is copied into an ArrayList so it can be stored as a Serializable; each item
        // must itself be serializable for the Bundle to be written.
        outState.putSerializable("category_show_list", new ArrayList<>(mModel.getShowItemList()));
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        // The key must match the one in saveInstanceState, and the unchecked cast relies on only
        // that method having written it.
        List<IAdAbleData> list = (List<IAdAbleData>) savedInstanceState.getSerializable("category_show_list");
        if (list != null) {
            // This appends rather than replaces, so it should run before any load fills the list;
            // restoreView then shows what was added.
            mModel.getShowItemList().addAll(list);
        }
    }

    /** Shows the list kept over a re-creation; false when there is none. */
    public boolean restoreView() {
        if (ListUtils.isEmpty(mModel.getShowItemList())) {
            return false;
        }
        // With isLoadMore false, the kept list replaces whatever the view shows, and the view gets
        // its own list object.
        mView.showResourceList(false, new ArrayList<>(mModel.getShowItemList()));
        return true;
    }

    /** Logs that the page is seen. */
    public void optViewCategoryResList() {
        StatsHelper.onOptPageEvent("FT10002", null, mColumn.name, mColumn.id, String.valueOf(mTabNo), mEntryInfo);
    }

    public void loadCacheAndRequest(String colId) {
        MVRingResult cache = mModel.getCachedFirstPage();
        // Only the cache is read here, and only a first page that holds MVs is shown; network
        // loading comes from refresh.
        if (cache != null && ListUtils.isNotEmpty(cache.mvSimpleList)) {
            mView.showResourceList(false, new ArrayList<IAdAbleData>(cache.mvSimpleList));
        }
    }

    public void refresh(String colId, boolean isAuto) {
        // Order: reset the model first, then request the resource list and the sub-column list,
        // both tagged "refresh".
        mModel.reset();
        mModel.requestResourceList("refresh");
        mModel.requestSubColumnList("refresh", false);
    }

    public void loadMore(String colId) {
        mModel.requestResourceList("more");
        mModel.requestSubColumnList("more", true);
    }

    public void cancelRequest() {
        mModel.cancelRequest();
    }

    @Override
    public void onGetDataSuccess(boolean isRefresh, List<IAdAbleData> list) {
        if (mView.isViewAttached()) {
            // A refresh replaces the shown list and a load-more appends to it, hence !isRefresh as
            // isLoadMore.
            mView.showResourceList(!isRefresh, list);
            mView.notifyDataSetChanged();
        }
        // This runs even when the view is detached, so a waiting detail pager still gets its
        // answer.
        notifyDetailList(true);
    }

    @Override
    public void onGetDataFailed(boolean isRefresh, List<IAdAbleData> showList, String errorType) {
        if (mView.isViewAttached()) {
            // With nothing on screen, the failure takes the whole page as an empty view; otherwise
            // only a reminder appears over the existing list.
            if (ListUtils.isEmpty(showList)) {
                mView.showEmptyView(null, errorType);
            } else {
                mView.remindGetDataFailed(isRefresh, errorType);
            }
        }
        notifyDetailList(false);
    }

    @Override
    public void onNoMoreData() {
        if (mView.isViewAttached()) {
            // An empty list when paging ends means the category has no items at all, and it is
            // shown with the type_return_empty tip.
            if (ListUtils.isEmpty(mModel.getShowItemList())) {
                mView.showEmptyView(null, "type_return_empty");
            } else {
                mView.remindNoMoreData();
            }
        }
        notifyDetailList(false);
    }

    private List<MVSimple> getMvList() {
        List<MVSimple> list = new ArrayList<>();
        for (IAdAbleData item : mModel.getShowItemList()) {
            // Ads and other non-MV entries are dropped, so indexes here differ from adapter
            // positions. Example: for [MV a, ad, MV b], b is at position 2 but at index 1.
            if (item instanceof MVSimple) {
                list.add((MVSimple) item);
            }
        }
        return list;
    }

    private void notifyDetailList(boolean success) {
        // The flag makes the broadcast one-shot. It is cleared before sending, so a later load
        // started by the page itself does not notify the pager.
        if (!mIsBroadCastUpdate) {
            return;
        }
        mIsBroadCastUpdate = false;
        if (success) {
            // The fresh MV list goes into the runtime cache before the broadcast, so it is in
            // place when the broadcast is sent; on failure the cache is left as it was.
            RuntimeCacheMgr.getInstance().put(MvDetailFragment.CACHE_MVSIMPLE_LIST_KEY, getMvList());
        }
        Intent intent = new Intent(MvDetailFragment.UPDATE_MV_DETAIL_LIST);
        intent.putExtra(MvDetailFragment.BUNDLE_UPDATE_MV_RESULT, success);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onClickMvItem(int position, MVSimple mvSimple) {
        // Without an MV ring implementation registered with the router, taps do nothing.
        if (Router.getInstance().getMVRingImpl() == null) {
            return;
        }
        List<MVSimple> list = getMvList();
        // indexOf gives -1 when the MV is not in the filtered list, and clamping turns that into
        // 0, the first MV. Example: for [a, ad, b], tapping b at position 2 opens index 1.
        int index = Math.max(0, list.indexOf(mvSimple));
        Router.getInstance().getMVRingImpl().onClickMvItem(mContext, index, mvSimple, list, 0, (resultCode, data) -> {
            // Only a RESULT_OK with the view still attached redraws the tapped row, and it uses
            // the adapter position rather than the MV index.
            if (resultCode == Activity.RESULT_OK && mView.isViewAttached()) {
                mView.refreshItem(position);
            }
        }, "0301", mColumn.name, mColumn.id, "0");
    }
}
