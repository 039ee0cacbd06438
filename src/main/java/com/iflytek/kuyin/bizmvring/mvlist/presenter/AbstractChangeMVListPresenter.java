package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.content.Context;

import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * An MV list that can also be a page of the change-call-show screen (ChangeMVTabFragment):
 * mChangeShowMode is that screen's mode (1 incoming, 2 outgoing call; 0 elsewhere).
 */
public abstract class AbstractChangeMVListPresenter extends AbstractMVListPresenter {
    protected int mChangeShowMode;

    public AbstractChangeMVListPresenter(Context context, MVListFragment fragment, StatsLocInfo locInfo, int fromPage,
                                         int changeMvType, BaseFragment timerTaskHolder, IMvBroadcastInter mvBroadcastInter) {
        super(context, fragment, locInfo, fromPage, timerTaskHolder, mvBroadcastInter);
        mChangeShowMode = changeMvType;
    }
}
