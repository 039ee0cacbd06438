/*
 * Reuses the DIY ring page as it is, including long-press delete, and changes only the title and
 * the presenter. MyStoreRingPresenter asks for the user's liked rings page by page. Its delete is
 * a store request for the ring's id with tp 0. The toasts are inherited from
 * MyServerRingPresenter, because this presenter does not override them.
 */
package com.iflytek.ringres.myringlist;

import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizringbase.store.request.QueryUserStoreRingReqParams;
import com.iflytek.kuyin.bizringbase.store.request.StoreRingParams;
import com.iflytek.kuyin.service.entity.QueryUserStoreRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.StoreRingRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.changeringlist.IRefreshRingView;

/**
 * The logged-in user's liked rings; as on the DIY list, a long press on a ring asks to remove it, here
 * by taking the like back (StoreRingApiService tp 0).
 */
public class MyStoreRingFragment extends MyDiyRingFragment {

    @Override
    protected MyServerRingPresenter createListPresenter(StatsLocInfo locInfo) {
        // MyDiyRingFragment.createPresenter calls this hook, so the stats entry setup stays the
        // same.
        return new MyStoreRingPresenter(getContext(), this, locInfo);
    }

    @Override
    public String getTitle() {
        return "我喜欢的铃声";
    }

    public static class MyStoreRingPresenter extends MyServerRingPresenter {
        MyStoreRingPresenter(Context context, IRefreshRingView view, StatsLocInfo locInfo) {
            super(context, view, locInfo);
        }

        @Override
        public AbsPBRequestParams createReqParams(boolean isRefresh, boolean useCache) {
            // The paging cursor is the same as on the DIY list: 0 on a refresh or before a first
            // result, otherwise the last result's px. The user's id goes to the params, not into
            // the protobuf.
            return new QueryUserStoreRingReqParams(QueryUserStoreRingRequestProtobuf.QueryUserStoreRingRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setPx(isRefresh || mListResult == null ? 0 : mListResult.px)
                    .build(), UserMgr.getInstance().getUsId());
        }

        @Override
        public AbsPBRequestParams getDeleteReqParams(RingResItem ringResItem) {
            // The request names only the ring's id and tp; no user id is added here.
            return new StoreRingParams(StoreRingRequestProtobuf.StoreRingRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(ringResItem.id).setTp(0).build());
        }
    }
}
