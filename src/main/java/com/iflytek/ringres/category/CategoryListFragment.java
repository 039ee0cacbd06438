/*
 * goToCategoryList packs the parent column and the stats entry into an intent for
 * BaseTitleFragmentActivity, which hosts this fragment by class name. createPresenter reads the
 * column back, hands its id to the presenter and keeps it for the title. The presenter builds one
 * sub-column query per page: a refresh starts from the beginning, and a later page carries the px
 * cursor of the last result. Rows are drawn by AlbumListAdapter.
 */
package com.iflytek.ringres.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.presenter.AbstractBaseListPresenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.colres.QuerySubColParams;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.service.entity.QueryColsRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.album.AlbumListAdapter;

import java.util.List;

/**
 * The sub-columns of a category column, page by page; each opens its ring list.
 */
public class CategoryListFragment extends BaseListFragment<CategoryListFragment.CategoryListPresenter> {
    /**
     * The same key is written by goToCategoryList and read by createPresenter.
     */
    private static final String KEY_COLRES = "key_colres_tag";
    private ColRes mColRes;

    public static void goToCategoryList(Context context, ColRes colRes, StatsEntryInfo entryInfo) {
        Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", CategoryListFragment.class.getName());
        intent.putExtra(KEY_COLRES, colRes);
        intent.putExtra("statsentryinfo", entryInfo);
        // A context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public CategoryListPresenter createPresenter(Bundle savedInstanceState, Bundle args, StatsLocInfo locInfo) {
        // The arguments must hold the column, since its id is read at once.
        mColRes = (ColRes) args.getSerializable(KEY_COLRES);
        CategoryListPresenter presenter = new CategoryListPresenter(getContext(), this, locInfo, mColRes.id);
        presenter.setStatsEntryInfo((StatsEntryInfo) args.getSerializable("statsentryinfo"));
        return presenter;
    }

    @Override
    public String getTitle() {
        // Null until createPresenter has read the column.
        return mColRes != null ? mColRes.nm : null;
    }

    @Override
    public BaseListAdapter createAdapter(List<?> items) {
        return new AlbumListAdapter(items, getContext(), mPresenter);
    }

    static class CategoryListPresenter extends AbstractBaseListPresenter<IBaseListView> {
        private final String mColId;

        CategoryListPresenter(Context context, IBaseListView view, StatsLocInfo locInfo, String colId) {
            super(context, view, locInfo);
            mColId = colId;
        }

        @Override
        public AbsPBRequestParams createReqParams(boolean isRefresh, boolean useCache) {
            QueryColsRequestProtobuf.QueryColsRequest.Builder b = QueryColsRequestProtobuf.QueryColsRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams())
                    .setId(mColId);
            // When loading a later page after a result has arrived, this passes that result's px
            // cursor; a refresh, or a request before any result, leaves it out and gets the first
            // page.
            if (!isRefresh && mListResult != null) {
                b.setPx(mListResult.px);
            }
            QuerySubColParams params = new QuerySubColParams(b.build());
            // Cache mode 1 applies only to a refresh that allows cache; for example, loading more
            // with useCache true still uses 4.
            params.setCacheMode(isRefresh && useCache ? 1 : 4);
            return params;
        }
    }
}
