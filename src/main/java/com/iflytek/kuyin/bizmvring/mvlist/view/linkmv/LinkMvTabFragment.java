package com.iflytek.kuyin.bizmvring.mvlist.view.linkmv;

import android.view.View;
import android.widget.TextView;

import com.iflytek.kuyin.bizmvring.R;

/**
 * goLinkMv's page (in BaseFragmentActivity, so it has its own title bar): the MVs of a ring.
 */
public class LinkMvTabFragment extends LinkMVListFragment {
    private TextView mTitleTv;

    @Override
    protected int getLayoutId() {
        return R.layout.biz_mv_link_mv_tab_layout;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mTitleTv = root.findViewById(R.id.title_tv);
        mTitleTv.setText(getTitle());
        root.findViewById(R.id.back_iv).setOnClickListener(v -> finishActivity());
    }

    @Override
    public void setTotalLinkNum(int total) {
        super.setTotalLinkNum(total);
        mTitleTv.setText(getTitle());
    }
}
