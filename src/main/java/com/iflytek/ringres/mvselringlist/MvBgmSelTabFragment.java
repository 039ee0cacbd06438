/*
 * BgmTabPresenter starts without a column. Its first-page request fetches the columns under the
 * ring album list id, shows at most eight through the column holder, keeps the first one as mCol
 * and then loads that column's rings through the parent presenter. Once mCol is set, later
 * first-page requests go straight to the parent. Tapping a column opens MvBgmSelByColsListFragment
 * with that column and the diy type. The search entry opens the search module's activity by class
 * name. Create type 1 turns on lyric tags in the rows.
 */
package com.iflytek.ringres.mvselringlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.colres.QuerySubColParams;
import com.iflytek.corebusiness.request.colres.QuerySubColResult;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;
import com.iflytek.kuyin.service.entity.QueryColsRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;
import com.iflytek.ringres.search.home.SearchHomeFragment;

import java.util.List;

/**
 * The background-music page of MV making (argument "key_diy_type"): a search entry, the music columns
 * (the ring album columns) above, each opening its list, and the rings of the first column to pick from.
 */
public class MvBgmSelTabFragment extends AbstractMvBgmSelListFragment<MvBgmSelTabFragment.BgmTabPresenter>
        implements IRingListView, MvBgmSelByRecColViewHolder.OnClickColListener {
    private MvBgmSelByRecColViewHolder mColHolder;

    @Override
    public BgmTabPresenter createPresenter(Bundle savedInstanceState, Bundle args, StatsLocInfo locInfo) {
        // Missing arguments give create type 0.
        mCreateType = args != null ? args.getInt("key_diy_type") : 0;
        return new BgmTabPresenter(getContext(), mCreateType, this, locInfo);
    }

    @Override
    public String getTitle() {
        return "选择配乐";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_ring_bgm_tab_fragment;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mColHolder = new MvBgmSelByRecColViewHolder(root.findViewById(R.id.bgm_cols_layout), this);
        // The column strip is drawn empty until the columns arrive.
        mColHolder.refreshView(null, 0, 0);
        // The search home of the search module, for MV making: its results offer the rings to pick.
        root.findViewById(R.id.bgm_search_tv).setOnClickListener(v -> startActivity(new Intent()
                .setClassName(getContext(), "com.iflytek.kuyin.bizsearch.BaseSearchFragmentActivity")
                .putExtra("fragment_class_name", SearchHomeFragment.class.getName())
                .putExtra("key_from_mv_diy", true).putExtra("key_mv_diy_type", mCreateType)));
    }

    void showCols(List<ColRes> cols) {
        // Shows at most eight columns; 12 columns show the first 8, and 5 show all 5. The view
        // lists are made from the first column onwards.
        mColHolder.refreshView(cols.subList(0, Math.min(8, cols.size())), 0, 0);
    }

    @Override
    public void onClickCol(ColRes col) {
        Intent intent = new Intent(getContext(), BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", MvBgmSelByColsListFragment.class.getName());
        intent.putExtra("key_col", col);
        intent.putExtra("key_diy_type", mCreateType);
        startActivity(intent);
    }

    @Override
    public BaseListAdapter createAdapter(List<?> items) {
        // Lyric tags show only for create type 1.
        return new MvBgmSelectAdapter(items, getContext(), mRecyclerView, mPresenter, mCreateType == 1);
    }

    static class BgmTabPresenter extends MvBgmSelByColsListPresenter {
        BgmTabPresenter(Context context, int type, MvBgmSelTabFragment view, StatsLocInfo info) {
            // Starts with no column and page id "0701", so the first request goes through the
            // column fetch below.
            super(context, null, type, "0701", view, info);
        }

        /**
         * The columns first; then the rings of the first column.
         */
        @Override
        public void requestFirstPage(boolean useCache) {
            // Once a column is known, this is plain ring paging.
            if (mCol != null) {
                super.requestFirstPage(useCache);
                return;
            }
            QueryColsRequestProtobuf.QueryColsRequest request = QueryColsRequestProtobuf.QueryColsRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams())
                    .setId(GlobalConfigCenter.getInstance().getRingAlbumListId(mContext)).build();
            // The request handle is kept in mRefreshRequest, like the parent's refresh requests.
            mRefreshRequest = KuYinRequestAPI.getInstance().request(new QuerySubColParams(request)).enqueue(new OnRequestListener<BaseResult>() {
                @Override
                public void onResponse(BaseResult result) {
                    // cols stays null when there is no result or the request failed.
                    List<ColRes> cols = result != null && result.requestSuccess() ? ((QuerySubColResult) result).colResList : null;
                    if (ListUtils.isEmpty(cols)) {
                        // With no columns the rings are never requested; the failure code is -4
                        // when the server reports no more and -1 otherwise.
                        onRefreshFailed(result != null && result.noMore() ? -4 : -1, null);
                        return;
                    }
                    ((MvBgmSelTabFragment) mBaseView).showCols(cols);
                    // Keeping the first column makes later refreshes skip the column fetch.
                    mCol = cols.get(0);
                    // Calls the parent's first-page request directly, without cache, to load the
                    // first column's rings.
                    BgmTabPresenter.super.requestFirstPage(false);
                }

                @Override
                public void onRequestFailed(int errorCode, String errorDesc) {
                    // A failed column fetch is reported as a failed refresh, and no rings are
                    // loaded.
                    onRefreshFailed(errorCode, errorDesc);
                }
            }, null);
        }
    }
}
