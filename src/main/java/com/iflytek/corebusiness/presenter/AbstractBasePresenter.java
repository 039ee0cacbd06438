/*
 * Base for presenters: it keeps the context, the view and the page's stats location, and gives
 * subclasses empty hooks for loading, cancelling and login outcomes. The constructor copies page,
 * name and id from StatsLocInfo. setLocInfo can later replace those three strings without touching
 * mStsLocInfo, so the two may then differ. destroy calls cancelRequest, so a subclass that
 * overrides cancelRequest gets that cleanup on destroy as well.
 */
package com.iflytek.corebusiness.presenter;

import android.app.Activity;
import android.content.Context;

import com.iflytek.corebusiness.router.Router;
import com.iflytek.lib.view.BaseActivity;

import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.view.IBasePresenter;
import com.iflytek.lib.view.IBaseView;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * Presenter基类：持有页面与其统计位置（所在页面取自StatsLocInfo，来源由setStatsEntryInfo给出）
 */
public abstract class AbstractBasePresenter<T extends IBaseView> implements IBasePresenter {
    protected Context mContext;
    protected T mBaseView;
    protected String mLocPage;
    protected String mLocName;
    protected String mLocId;
    protected StatsEntryInfo mStatsEntryInfo;
    /** The page's own location info, as the page gave it. */
    protected StatsLocInfo mStsLocInfo;

    public AbstractBasePresenter(Context context, T baseView, StatsLocInfo locInfo) {
        mContext = context;
        mBaseView = baseView;
        mStsLocInfo = locInfo;
        // A null locInfo leaves mLocPage, mLocName and mLocId null until setLocInfo is called.
        if (locInfo != null) {
            mLocPage = locInfo.mLocPage;
            mLocName = locInfo.mLocName;
            mLocId = locInfo.mLocId;
        }
    }

    /** The page, its name and id that the page's events are logged with. */
    public void setLocInfo(String locPage, String locName, String locId) {
        mLocPage = locPage;
        mLocName = locName;
        mLocId = locId;
    }

    public void setStatsEntryInfo(StatsEntryInfo statsEntryInfo) {
        mStatsEntryInfo = statsEntryInfo;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void cancelRequest() {
    }

    @Override
    public void destroy() {
        cancelRequest();
    }

    /**
     * Opens the login page (when a user module is registered); its result comes back as
     * onLoginSuccess or onLoginFailed.
     */
    public void doLogin(BaseActivity activity, int requestCode) {
        // With no user module registered, the call does nothing and neither login hook fires.
        if (Router.getInstance().getUserImpl() != null) {
            Router.getInstance().getUserImpl().goLogin(activity, false, requestCode, (resultCode, data) -> {
                // Only RESULT_OK counts as success. RESULT_CANCELED or any other code goes to
                // onLoginFailed.
                if (resultCode == Activity.RESULT_OK) {
                    onLoginSuccess();
                } else {
                    onLoginFailed();
                }
            });
        }
    }

    public void onLoginSuccess() {
    }

    public void onLoginFailed() {
    }
}
