package com.iflytek.corebusiness.presenter;

import android.content.Context;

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

    public AbstractBasePresenter(Context context, T baseView, StatsLocInfo locInfo) {
        mContext = context;
        mBaseView = baseView;
        if (locInfo != null) {
            mLocPage = locInfo.mLocPage;
            mLocName = locInfo.mLocName;
            mLocId = locInfo.mLocId;
        }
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
}
