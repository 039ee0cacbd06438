/*
 * Pages through the MVs a user collected. Each request is built through
 * MVRingImpl.createMVCollectParams, from the chosen user id and the lresid cursor of the last
 * page. Change mode 0 is passed to the parent.
 */
package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.inter.MVRingImpl;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * The MVs a user collected (page 6: mine, 12: a user's main page, 3: change-call-show tab).
 */
public class CollectMVListPresenter extends AbstractChangeMVListPresenter {
    private final String mUserId;

    public CollectMVListPresenter(Context context, MVListFragment fragment, StatsLocInfo locInfo, int fromPage,
                                  BaseFragment timerTaskHolder, IMvBroadcastInter mvBroadcastInter, String userId) {
        super(context, fragment, locInfo, fromPage, 0, timerTaskHolder, mvBroadcastInter);
        // Only page 12 uses the given userId. On every other page the logged-in user's id is taken
        // and the argument is ignored.
        mUserId = fromPage == 12 ? userId : UserMgr.getInstance().getUsId();
        // The stats page code depends on the same page-12 test as the user id.
        setLocInfo(fromPage == 12 ? "0603" : "0632", "收藏", "");
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        // An empty cursor asks for the first page, on refresh or before any page has arrived;
        // otherwise the last page's lresid continues the list.
        return new MVRingImpl().createMVCollectParams(mUserId, isRefresh || mListResult == null ? "" : mListResult.lresid);
    }
}
