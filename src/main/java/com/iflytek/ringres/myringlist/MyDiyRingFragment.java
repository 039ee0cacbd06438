/*
 * Shows the logged-in user's DIY rings in the shared ring-list page and deletes one on a long
 * press. createPresenter builds the presenter through createListPresenter, so a subclass can swap
 * in another list and another delete request while keeping the same page and stats setup. The
 * presenter builds each page's request with createReqParams and the delete request with
 * getDeleteReqParams.
 */
package com.iflytek.ringres.myringlist;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.service.entity.DeleteRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserDiyRingRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;
import com.iflytek.ringres.base.AbstractRingListFragment;
import com.iflytek.ringres.changeringlist.IRefreshRingView;
import com.iflytek.ringres.myringlist.request.DeleteRingRequestParams;
import com.iflytek.ringres.myringlist.request.QueryUserDiyRingReqParams;

/**
 * The logged-in user's DIY rings, page by page; a long press on a ring asks to delete it on the server
 * (MyServerRingPresenter.clickDelete).
 */
public class MyDiyRingFragment extends AbstractRingListFragment<MyServerRingPresenter> implements IRefreshRingView {

    @Override
    public MyServerRingPresenter createPresenter(Bundle savedInstanceState, Bundle args, StatsLocInfo locInfo) {
        // The subclass hook picks which user list this page shows.
        MyServerRingPresenter presenter = createListPresenter(locInfo);
        // The stats entry comes from the "statsentryinfo" argument; with no arguments it stays
        // null.
        presenter.setStatsEntryInfo(args != null ? (StatsEntryInfo) args.getSerializable("statsentryinfo") : null);
        return presenter;
    }

    /**
     * The presenter of the user's list this page shows.
     */
    protected MyServerRingPresenter createListPresenter(StatsLocInfo locInfo) {
        return new MyDiyRingPresenter(getContext(), this, locInfo);
    }

    @Override
    public String getTitle() {
        return "我的DIY铃声";
    }

    @Override
    public void onRequestRingList() {
        // Loading the list always asks for the first page; later pages continue from the cursor
        // kept in mListResult.
        mPresenter.requestFirstPage(false);
    }

    @Override
    protected boolean onLongClickRing(int index) {
        // index is the ring's position in the presenter's ring list. The confirm text goes along
        // so the presenter can ask before deleting.
        mPresenter.clickDelete(mPresenter.getRingResItems().get(index), index, getString(R.string.biz_ring_delete_confirm));
        // Returning true reports the long press as handled.
        return true;
    }

    public static class MyDiyRingPresenter extends MyServerRingPresenter {
        MyDiyRingPresenter(Context context, IRefreshRingView view, StatsLocInfo locInfo) {
            super(context, view, locInfo);
        }

        @Override
        public AbsPBRequestParams createReqParams(boolean isRefresh, boolean useCache) {
            // px is the paging cursor. It is 0 on a refresh or before any page has arrived;
            // otherwise it is the px the last result carried. For example, after a page came back
            // with px 20, the next request sends 20, and a refresh sends 0 again. The query
            // carries the logged-in user's id as qdusid.
            return new QueryUserDiyRingReqParams(QueryUserDiyRingRequestProtobuf.QueryUserDiyRingRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setQdusid(UserMgr.getInstance().getUsId())
                    .setPx(isRefresh || mListResult == null ? 0 : mListResult.px).build());
        }

        @Override
        public AbsPBRequestParams getDeleteReqParams(RingResItem ringResItem) {
            // The server deletes the ring by its id alone.
            return new DeleteRingRequestParams(DeleteRingRequestProtobuf.DeleteRingRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(ringResItem.id).build());
        }

        /**
         * A deleted DIY ring was not a liked one: no liked-ring count to change.
         */
        @Override
        protected void deleteSuccessToast(RingResItem ringResItem) {
            Toast.makeText(mContext, R.string.biz_ring_delete_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void deleteFailedToast() {
            // A failed delete only shows this toast; the list stays as it was.
            Toast.makeText(mContext, R.string.biz_ring_delete_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
