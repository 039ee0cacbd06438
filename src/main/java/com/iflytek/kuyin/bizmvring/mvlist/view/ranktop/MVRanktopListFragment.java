/*
 * Shows one MV rank list: the MVs of the column passed under bundle_arguments_sub_col. It uses the
 * column's name as the title and its id for the presenter.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view.ranktop;

import android.os.Bundle;

import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.ColumnMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * An MV rank list (goMvRankTopDetail): the MVs of the column bundle_arguments_sub_col.
 */
public class MVRanktopListFragment extends MVListFragment {
    private MVColumnSimple mColumn;

    @Override
    protected void initArguement(Bundle arguments) {
        super.initArguement(arguments);
        // getTitle handles a missing column, but initPresenter dereferences it. The argument must
        // therefore be present before the presenter is built.
        mColumn = (MVColumnSimple) arguments.getSerializable("bundle_arguments_sub_col");
    }

    @Override
    public String getTitle() {
        return mColumn == null ? null : mColumn.name;
    }

    @Override
    protected void initPresenter(StatsLocInfo statsLocInfo) {
        mPresenter = new ColumnMVListPresenter(getContext(), this, statsLocInfo, mFromPage, mColumn.id, this, this);
        // Marks this list with the fixed code "0307" and the column's name and id.
        mPresenter.setLocInfo("0307", mColumn.name, mColumn.id);
    }
}
