package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.presenter.AbstractBaseListPresenter;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvbase.IMvSimpleClickPresenter;
import com.iflytek.kuyin.bizmvbase.MvBroadCastMgr;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailFragment;
import com.iflytek.kuyin.bizmvbase.filter.GetMVTagMgr;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of an MV list page (a grid of MVListFragment). A tap on an MV opens the detail pager
 * on the list (IMVRing.onClickMvItem). A next page that the detail pager asked for (through the
 * list's IMvBroadcastInter, which sets isBroadCastUpdate) goes back to it through the cache and
 * the "update_mv_detail_list" broadcast.
 */
public abstract class AbstractMVListPresenter extends AbstractBaseListPresenter<MVListFragment> implements IMvSimpleClickPresenter {
    protected int mFromPage;
    protected boolean mNoMore;
    /** The next page was asked for by the detail pager, which waits for the broadcast. */
    public boolean isBroadCastUpdate;
    private final IMvBroadcastInter mMvBroadcastInter;

    public AbstractMVListPresenter(Context context, MVListFragment fragment, StatsLocInfo locInfo, int fromPage,
                                   BaseFragment timerTaskHolder, IMvBroadcastInter mvBroadcastInter) {
        super(context, fragment, locInfo);
        mFromPage = fromPage;
        mMvBroadcastInter = mvBroadcastInter;
    }

    /**
     * The name the list is registered under (MvBroadCastMgr) while its detail pager is open; the
     * pager gets it in its intent (bundle_mv_loadmore_id, IMVRing.onClickMvItem: the scene).
     */
    private String getLoadMoreId() {
        return String.valueOf(getMVScene());
    }

    /**
     * The scene the MV tags are asked for (GetMVTagMgr): the page the list is on.
     */
    public int getMVScene() {
        return mFromPage;
    }

    @Override
    protected void onRefreshSuccess(BaseListResult baseResult) {
        filterByTags(baseResult, () -> super.onRefreshSuccess(baseResult));
    }

    @Override
    protected void onLoadMoreSuccess(BaseListResult baseResult) {
        filterByTags(baseResult, () -> {
            super.onLoadMoreSuccess(baseResult);
            if (isBroadCastUpdate) {
                notifyDetailList(true);
            }
        });
    }

    /**
     * The MVs are shown once their tags are in (GetMVTagMgr: offline, VIP, taken down); an empty
     * list at once. A list asked for while the tag page loads is tagged when it is there.
     */
    private void filterByTags(BaseListResult result, Runnable show) {
        List<MVSimple> list = result.getList();
        if (!GetMVTagMgr.getInstance().getMVTag(list, getMVScene(), show::run) && ListUtils.isEmpty(list)) {
            show.run();
        }
    }

    protected List<MVSimple> getMvList() {
        return mListResult == null ? null : (List<MVSimple>) mListResult.getList();
    }

    /**
     * Puts the list shown into the cache the detail pager reads.
     */
    public void updateCache() {
        RuntimeCacheMgr.getInstance().put(MvDetailFragment.CACHE_MVSIMPLE_LIST_KEY, getMvList() == null
                ? new ArrayList<MVSimple>() : new ArrayList<>(getMvList()));
        RuntimeCacheMgr.getInstance().put(MvDetailFragment.NO_MORE_FLAG, mNoMore || mListResult == null || !mListResult.hasMore());
    }

    @Override
    public void onClickMvItem(int position, MVSimple mvSimple) {
        if (Router.getInstance().getMVRingImpl() == null) {
            return;
        }
        MvBroadCastMgr.getInstance().registerMvBroadcast(getLoadMoreId(), mMvBroadcastInter);
        Router.getInstance().getMVRingImpl().onClickMvItem(mContext, position, mvSimple, getMvList(), getMVScene(),
                (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK && mBaseView != null) {
                        requestFirstPage(false);
                    }
                }, mLocPage, mLocName, mLocId, String.valueOf(mListResult == null ? 0 : mListResult.px));
        updateCache();
    }

    @Override
    protected void onLoadMoreResult(BaseResult baseResult) {
        super.onLoadMoreResult(baseResult);
        if (isBroadCastUpdate && (baseResult == null || !baseResult.requestSuccess())) {
            notifyDetailList(false);
        }
    }

    @Override
    protected void onLoadMoreFailed(int errorCode, String errorDesc) {
        super.onLoadMoreFailed(errorCode, errorDesc);
        if (isBroadCastUpdate) {
            notifyDetailList(false);
        }
    }

    private void notifyDetailList(boolean success) {
        isBroadCastUpdate = false;
        if (success) {
            updateCache();
        }
        Intent intent = new Intent(MvDetailFragment.UPDATE_MV_DETAIL_LIST);
        intent.putExtra(MvDetailFragment.BUNDLE_UPDATE_MV_RESULT, success);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void destroy() {
        super.destroy();
        MvBroadCastMgr.getInstance().unRegisterBroadcast(getLoadMoreId());
    }

    /**
     * The login layout's button: type 2 binds a phone number, 1 and 0 log in; the list loads again
     * once it is done.
     */
    @Override
    public void doLogin(BaseActivity activity, int type) {
        if (Router.getInstance().getUserImpl() == null) {
            return;
        }
        if (type == 2) {
            Router.getInstance().getUserImpl().goBindPhone(activity, false, false, type, (resultCode, data) -> onLoginResult(resultCode));
        } else {
            Router.getInstance().getUserImpl().goLogin(activity, true, type, (resultCode, data) -> onLoginResult(resultCode));
        }
    }

    private void onLoginResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK && mBaseView != null && mBaseView.isViewAttached()) {
            mBaseView.showLoginLayout(false);
            requestFirstPage(false);
        }
    }
}
