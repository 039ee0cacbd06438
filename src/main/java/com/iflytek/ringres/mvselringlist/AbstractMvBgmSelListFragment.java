/*
 * Backs the background-music pick pages. The confirm button hands off to the presenter's
 * confirmSelect, and each list refresh sets the button's state again from the presenter's current
 * selection. Subclass layouts must contain confirm_tv.
 */
package com.iflytek.ringres.mvselringlist;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.ringres.R;

/**
 * A page of rings to pick an MV's background music from, with a confirm button (confirm_tv, lit
 * once a ring is picked).
 */
public abstract class AbstractMvBgmSelListFragment<P extends AbstractMvBgmSelListPresenter> extends BaseListFragment<P> {
    protected int mCreateType;
    protected View mConfirmTv;

    @Override
    protected void initView(View root) {
        super.initView(root);
        mConfirmTv = root.findViewById(R.id.confirm_tv);
        mConfirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mConfirmTv) {
            mPresenter.confirmSelect();
        }
    }

    public void onRefreshList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Runs on every refresh, so a tap that changes the selection shows on the button once the
        // list refreshes.
        mConfirmTv.setSelected(mPresenter.getSelectedRing() != null);
    }

    public void onScrollItemVisible(int position) {
        // Scrolls only when the row lies below the last visible one.
        if (position > ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition()) {
            mRecyclerView.scrollToPosition(position);
        }
    }
}
