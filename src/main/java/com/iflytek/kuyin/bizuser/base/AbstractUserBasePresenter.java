/*
 * Base for presenters of user lists. Row clicks and follow clicks both go through the Router's
 * user module and do nothing when that module is absent. Following is handled by a
 * StoreUserPresenter this class owns, which cancelRequest also cancels.
 */
package com.iflytek.kuyin.bizuser.base;

import android.app.Activity;
import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.presenter.AbstractBaseListPresenter;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.corebusiness.store.StoreUserPresenter;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * Presenter of a user list: a row opens the user's page, its box follows or unfollows the user
 * (logging in first).
 */
public abstract class AbstractUserBasePresenter extends AbstractBaseListPresenter<IBaseListView> {
    private static final int REQUEST_CODE_LOGIN = 102;
    protected BaseActivity mBaseActivity;
    /**
     * Runs the follow and unfollow requests; one per presenter, cancelled along with the list
     * requests.
     */
    private final StoreUserPresenter mStorePresenter = new StoreUserPresenter();

    public AbstractUserBasePresenter(Context context, BaseActivity baseActivity, IBaseListView baseListView,
                                     StatsLocInfo locInfo) {
        super(context, baseListView, locInfo);
        mBaseActivity = baseActivity;
    }

    public void onUserPageClick(int position, User user) {
        if (user != null && Router.getInstance().getUserImpl() != null) {
            Router.getInstance().getUserImpl().goUserMainPage(mContext, user.usid);
        }
    }

    /**
     * When logged out, the login page opens with request code 102. Only a RESULT_OK result retries
     * the follow for the same user and view, so a cancelled login leaves the follow state as it
     * was.
     */
    public void onFollowUserClick(int position, final User user, final IStoreView storeView) {
        if (UserMgr.getInstance().isLogin()) {
            mStorePresenter.clickStore(mContext, user, storeView);
        } else if (Router.getInstance().getUserImpl() != null) {
            Router.getInstance().getUserImpl().goLogin(mBaseActivity, false, REQUEST_CODE_LOGIN, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    mStorePresenter.clickStore(mContext, user, storeView);
                }
            });
        }
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        mStorePresenter.cancelStoreRequest();
    }
}
