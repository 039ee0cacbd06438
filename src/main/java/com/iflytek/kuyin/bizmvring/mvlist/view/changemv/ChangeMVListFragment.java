/*
 * Builds one page of the change-call-show screen in 9:16 cells, choosing the presenter by
 * from_page. Page 1 uses the rank-top column from the global config and page 2 the user's DIY
 * list. Every other page maps to MVListFragment's collect or set-history presenter. The adapter
 * gives each cell a ChangeMVListViewHolder, which gets the show mode and the is-set flag read from
 * the arguments.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view.changemv;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractChangeMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.ColumnMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.DiyMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListAdapter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.List;

/**
 * A page of the change-call-show screen, in 9:16 cells: from_page 1 recommended (the MV rank
 * column), 2 DIY, 3 collected, 4 set history; change_show_mode and change_is_set come with it.
 */
public class ChangeMVListFragment extends MVListFragment {
    private int mChangeShowMode;
    private boolean mIsSet;

    @Override
    protected void initArguement(Bundle arguments) {
        super.initArguement(arguments);
        if (arguments != null) {
            // Missing keys give a show mode of 0 and an is-set flag of true.
            mChangeShowMode = arguments.getInt("change_show_mode");
            mIsSet = arguments.getBoolean("change_is_set", true);
        }
    }

    @Override
    protected void initPresenter(StatsLocInfo statsLocInfo) {
        if (mFromPage == 1) {
            // The rank column's id comes from the global config under KEY_ID_MV_RANKTOP instead of
            // the arguments.
            mPresenter = new ColumnMVListPresenter(getContext(), this, statsLocInfo, mFromPage,
                    GlobalConfigCenter.getInstance().getConfig(QuerySysConfigResult.KEY_ID_MV_RANKTOP), this, this);
        } else if (mFromPage == 2) {
            mPresenter = new DiyMVListPresenter(getContext(), this, statsLocInfo, mFromPage, mChangeShowMode,
                    mQueryedUserId, this, this, false);
        } else {
            // 3 and 4 are the collect and set history lists of MVListFragment (pages 6 and 7).
            int fromPage = mFromPage;
            // Pages 3 and 4 map to 6 and 7, and so does any value other than 1, 2 or 3. For
            // example 3 becomes 6 and 5 becomes 7. The parent reads the mapped page, and the
            // original value is restored right after, so the adapter and the cells still see 3 or
            // 4.
            mFromPage = fromPage == 3 ? 6 : 7;
            super.initPresenter(statsLocInfo);
            mFromPage = fromPage;
        }
    }

    @Override
    public BaseListAdapter createAdapter(List<?> items) {
        // Two columns with 30dp of margin and gap. On a 1080px-wide screen at density 3,
        // dip2px(30) is 90, so each cell is (1080 - 90) / 2 = 495px wide.
        int width = (AppConfig.SCREEN_WIDTH - DisplayUtil.dip2px(30.0f, getContext())) / 2;
        return new MVListAdapter(getContext(), items, mPresenter, mFromPage, width) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The cast needs the page presenter to be an AbstractChangeMVListPresenter, or
                // creating a cell throws ClassCastException.
                return new ChangeMVListViewHolder(View.inflate(mContext, ChangeMVListViewHolder.LAYOUT_ID, null),
                        (AbstractChangeMVListPresenter) mPagePresenter, mFromPage, mChangeShowMode, mIsSet, false, mItemWidth);
            }
        };
    }
}
