/*
 * Loads the current user's live-photo set history page by page through
 * AbstractChangeMVListPresenter. requestFirstPage refuses to fetch when no user is logged in and
 * shows error tips instead. Otherwise the base class fetches, and createReqParams builds each
 * request with only the last-resource cursor and no query id.
 */
package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvbase.wallpaper.http.QueryMVLivePhotoSetHistoryApiServiceParams;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.service.entity.QueryMVLivePhotoSetHistoryRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class WallpaperHistoryListPresenter extends AbstractChangeMVListPresenter {

    public WallpaperHistoryListPresenter(Context context, MVListFragment fragment,
            StatsLocInfo statsEntryInfo, int fromPage, BaseFragment timerTaskHolder,
            IMvBroadcastInter mvBroadcastInter) {
        // changeMvType is fixed at 0.
        super(context, fragment, statsEntryInfo, fromPage, 0,
                timerTaskHolder, mvBroadcastInter);
        setLocInfo("0636", "\u52a8\u6001\u58c1\u7eb8\u8bbe\u7f6e\u5386\u53f2", "");
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        QueryMVLivePhotoSetHistoryRequestProtobuf.QueryMVLivePhotoSetHistoryRequest.Builder builder = QueryMVLivePhotoSetHistoryRequestProtobuf.QueryMVLivePhotoSetHistoryRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("704"));
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        // The cursor is empty for a refresh or before any result exists. Otherwise it is the
        // lresid of the last stored result.
        String lresid = "";
        if (!isRefresh) {
            if(mListResult != null) {
                lresid = ((BaseListResult) mListResult).lresid;
            }
        }
        builder.setLresid(lresid);
        return new QueryMVLivePhotoSetHistoryApiServiceParams(builder.build());
    }

    @Override
    public void requestFirstPage(boolean showProgressBar) {
        if(!UserMgr.getInstance().isLogin()) {
            // Error code -4 is shown with no message, and the base request never runs, so
            // mListResult keeps its previous value.
            mBaseView.onRefreshErrorTips(-4, null);
            return;
        }
        super.requestFirstPage(showProgressBar);
    }
}
