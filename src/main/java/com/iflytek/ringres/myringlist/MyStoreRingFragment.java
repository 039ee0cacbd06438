package com.iflytek.ringres.myringlist;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizringbase.store.request.QueryUserStoreRingReqParams;
import com.iflytek.kuyin.bizringbase.store.request.StoreRingParams;
import com.iflytek.kuyin.service.entity.QueryUserStoreRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.StoreRingRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;
import com.iflytek.ringres.base.AbstractRingListFragment;
import com.iflytek.ringres.changeringlist.IRefreshRingView;

/**
 * The logged-in user's liked rings; a long press on a ring asks to take the like back
 * (MyServerRingPresenter.clickDelete, StoreRingApiService tp 0).
 */
public class MyStoreRingFragment extends AbstractRingListFragment<MyStoreRingFragment.MyStoreRingPresenter> implements IRefreshRingView {

    @Override
    public MyStoreRingPresenter createPresenter(Bundle savedInstanceState, Bundle args, StatsLocInfo locInfo) {
        MyStoreRingPresenter presenter = new MyStoreRingPresenter(getContext(), this, locInfo);
        presenter.setStatsEntryInfo(args != null ? (StatsEntryInfo) args.getSerializable("statsentryinfo") : null);
        return presenter;
    }

    @Override
    public String getTitle() {
        return "我喜欢的铃声";
    }

    @Override
    public void onRequestRingList() {
        mPresenter.requestFirstPage(false);
    }

    @Override
    protected boolean onLongClickRing(int index) {
        mPresenter.clickDelete(mPresenter.getRingResItems().get(index), index, getString(R.string.biz_ring_delete_confirm));
        return true;
    }

    public static class MyStoreRingPresenter extends MyServerRingPresenter {
        MyStoreRingPresenter(Context context, IRefreshRingView view, StatsLocInfo locInfo) {
            super(context, view, locInfo);
        }

        @Override
        public AbsPBRequestParams createReqParams(boolean isRefresh, boolean useCache) {
            return new QueryUserStoreRingReqParams(QueryUserStoreRingRequestProtobuf.QueryUserStoreRingRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build(), UserMgr.getInstance().getUsId());
        }

        @Override
        public AbsPBRequestParams getDeleteReqParams(RingResItem ringResItem) {
            return new StoreRingParams(StoreRingRequestProtobuf.StoreRingRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(ringResItem.id).setTp(0).build());
        }
    }
}
