/*
 * Picks the list presenter from mFromPage and puts the follow tab behind login. The newest tab
 * uses its own presenter. Any other page value gets an inline presenter whose request asks for the
 * DIY MVs of followed users, paging with the last result's lresid. requestOrLoadData shows the
 * login layout instead of loading when the follow tab is opened while logged out.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.community;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.bizmvring.mvringhome.community.follow.request.QueryMVIdolDiyParams;
import com.iflytek.kuyin.service.entity.QueryMVIdolDiyRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * A page of the MV area: the newest MVs (PAGE_NEW), or the DIY MVs of the users one follows
 * (PAGE_FOLLOW, logged in only).
 */
public class CommunityMVListFragment extends MVListFragment {
    public static final int PAGE_NEW = 13;
    public static final int PAGE_FOLLOW = 14;

    @Override
    protected void initPresenter(StatsLocInfo statsLocInfo) {
        if (mFromPage == PAGE_NEW) {
            mPresenter = new NewTabMVListPresenter(getContext(), this, statsLocInfo, mFromPage, this, this);
            mPresenter.setLocInfo("0320", "最新", "");
        } else {
            mPresenter = new AbstractMVListPresenter(getContext(), this, statsLocInfo, mFromPage, this, this) {
                @Override
                public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
                    // A refresh, or any request made before a result is held, sends an empty lid;
                    // later pages send mListResult.lresid as the cursor.
                    return new QueryMVIdolDiyParams(QueryMVIdolDiyRequestProtobuf.QueryMVIdolDiyRequest.newBuilder()
                            .setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                            .setLid(isRefresh || mListResult == null ? "" : mListResult.lresid).build());
                }
            };
            mPresenter.setLocInfo("0321", "关注", "");
        }
    }

    @Override
    protected void requestOrLoadData() {
        // The login check runs on every load, so a reload after logging in hides the login layout
        // and fetches the list.
        if (mFromPage == PAGE_FOLLOW && !UserMgr.getInstance().isLogin()) {
            showLoginLayout(true);
            return;
        }
        showLoginLayout(false);
        super.requestOrLoadData();
    }
}
