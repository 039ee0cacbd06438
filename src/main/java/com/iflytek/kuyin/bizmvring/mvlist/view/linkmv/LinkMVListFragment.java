package com.iflytek.kuyin.bizmvring.mvlist.view.linkmv;

import android.os.Bundle;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.RingLinkMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * The MVs made with a ring (ring_link_mv), with their number in the title.
 */
public class LinkMVListFragment extends MVListFragment {
    protected RingResItem mRingResItem;
    private int mRingPos;
    protected int mTotalLinkNum;

    @Override
    protected void initArguement(Bundle arguments) {
        super.initArguement(arguments);
        mRingResItem = (RingResItem) arguments.getSerializable("ring_link_mv");
        mRingPos = arguments.getInt("ring_link_mv_pos");
    }

    @Override
    protected void initPresenter(StatsLocInfo statsLocInfo) {
        mPresenter = new RingLinkMVListPresenter(getContext(), this, statsLocInfo, mFromPage, mRingResItem, mRingPos, 0, this, this);
    }

    @Override
    public String getTitle() {
        return mRingResItem.title + (mTotalLinkNum > 0 ? "(" + mTotalLinkNum + ")" : "");
    }

    public void setTotalLinkNum(int total) {
        mTotalLinkNum = total;
    }

    /**
     * The page of the list that the detail pager has reached; this page doesn't show it.
     */
    public void setMvPageNum(long pageNum) {
    }
}
