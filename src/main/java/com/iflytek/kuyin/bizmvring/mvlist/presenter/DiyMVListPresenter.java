/*
 * Loads a paged list of MV items from a DIY-history query keyed by a user id, using the paging and
 * display flow of AbstractChangeMVListPresenter. The constructor stores the user id and picks a
 * stats location from the source page and show mode. requestFirstPage may replace that id with the
 * current user's id before the base class fetches. createReqParams then builds each page request
 * from the id and the last-resource cursor.
 */
package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.mvlist.request.QueryMVDiyHistoryParams;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.service.entity.QueryMVDiyHistoryRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class DiyMVListPresenter extends AbstractChangeMVListPresenter {
    /**
     * Sent as the query id. For source pages 2 and 5 it is overwritten on every first-page
     * request, so the constructor value only lasts for other source pages.
     */
    private String mUserId;

    /**
     * DIY列表的数据
     */
    public DiyMVListPresenter(Context context, MVListFragment fragment, StatsLocInfo statsEntryInfo,
            int fromPage, String userId, BaseFragment timerTaskHolder, IMvBroadcastInter mvBroadcastInter) {
        // Delegates with changeMvType 0 and isLiveWallpaper false, so from page 2 the location
        // depends only on mChangeShowMode.
        this(context, fragment, statsEntryInfo, fromPage, 0, userId,
                timerTaskHolder, mvBroadcastInter, false);
    }

    public DiyMVListPresenter(Context context, MVListFragment fragment, StatsLocInfo statsEntryInfo,
            int fromPage, int changeMvType, String userId, BaseFragment timerTaskHolder,
            IMvBroadcastInter mvBroadcastInter, boolean isLiveWallpaper) {
        super(context, fragment, statsEntryInfo, fromPage, changeMvType, timerTaskHolder, mvBroadcastInter);
        mUserId = userId;
        // The stats location depends on the source page, and page 2 further splits on the
        // live-wallpaper flag and mChangeShowMode. Any other source page sets no location here,
        // and neither does page 2 with a show mode other than 1 or 2.
        if(mFromPage == 5) {
            setLocInfo("0631", "diy", "");
        } else if(mFromPage == 2) {
            if (isLiveWallpaper) {
                setLocInfo("0634", "\u52a8\u6001\u58c1\u7eb8DIY", "");
            } else {
                if (mChangeShowMode == 1) {
                    setLocInfo("0618", "diy", "");
                } else if (mChangeShowMode == 2) {
                    setLocInfo("0619", "diy", "");
                }
            }

        } else if(mFromPage == 9) { //个人中心
            setLocInfo("0603", "\u4e2a\u4eba\u4e3b\u9875", "");
        }
    }

    @Override
    public void requestFirstPage(boolean showProgressBar) {
        if(mFromPage == 2
                || mFromPage == 5) {
            // Read on every first-page request rather than once, so a refresh uses whichever user
            // is logged in at that moment.
            mUserId = UserMgr.getInstance().getUsId();//我的DIY列表
        }
        super.requestFirstPage(showProgressBar);
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        QueryMVDiyHistoryRequestProtobuf.QueryMVDiyHistoryRequest.Builder builder = QueryMVDiyHistoryRequestProtobuf.QueryMVDiyHistoryRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("701"));
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        // An empty lresid asks for the top of the list, so a refresh sends "" even when a list is
        // already loaded. A next-page request sends the lresid of the last stored result.
        String lresid = "";
        if (!isRefresh) {
            if(mListResult != null) {
                lresid = ((BaseListResult) mListResult).lresid;
            }
        }
        builder.setLresid(lresid);
        builder.setQueryid(mUserId);
        return new QueryMVDiyHistoryParams(builder.build());
    }
}
