/*
 * Shows the bought rings through the shared ring-list page with UserOrderRingListPresenter. A
 * TextView header carries the count, which refreshOrderTotal sets.
 */
package com.iflytek.ringres.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.base.AbstractRingListFragment;
import com.iflytek.ringres.changeringlist.IRefreshRingView;

/**
 * The rings the user bought, under a line with their count.
 */
public class UserOrderRingListFragment extends AbstractRingListFragment<UserOrderRingListPresenter> implements IRefreshRingView {
    private TextView mTotalTv;

    @Override
    public UserOrderRingListPresenter createPresenter(Bundle savedInstanceState, Bundle args, StatsLocInfo locInfo) {
        return new UserOrderRingListPresenter(getContext(), this, locInfo);
    }

    @Override
    public String getTitle() {
        return "已购铃声";
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // The header is created after super.initView and handed to the base page through
        // mHeaderView.
        mTotalTv = new TextView(getContext());
        mHeaderView = mTotalTv;
    }

    public void refreshOrderTotal(int total) {
        // This works only after initView has created mTotalTv. For example, a total of 12 shows
        // 共12首.
        mTotalTv.setText("共" + total + "首");
    }

    @Override
    public void onRequestRingList() {
        // Loading always starts from the first page.
        mPresenter.requestFirstPage(false);
    }
}
