/*
 * View holder for the empty search result row, showing a tip with the searched word, a
 * recommendation tip and a DIY ring button. The word is read once, in the constructor, from the
 * search edit listener. Button clicks go to the presenter's gotoDiyRing, and bindViewHolder only
 * toggles the recommendation tip.
 */
package com.iflytek.ringres.search.ringempty;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.inter.search.OnSearchEditListener;
import com.iflytek.ringres.R;

public class RingSearchResultEmptyViewHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT_ID = R.layout.biz_ring_item_search_empty;

    private TextView mEmptyTipsTv;
    private View mRecomTipsView;
    private View mDiyRingView;
    private RingSearchResultEmptyPresenter mPresenter;
    private OnSearchEditListener mOnSearchEditListener;
    private Context mContext;

    public RingSearchResultEmptyViewHolder(View itemView, Context context, RingSearchResultEmptyPresenter presenter, OnSearchEditListener onSearchEditListener) {
        super(itemView);
        mContext = context;
        mPresenter = presenter;
        mOnSearchEditListener = onSearchEditListener;

        mEmptyTipsTv = itemView.findViewById(R.id.empty_tips_tv);
        // A null listener counts as an empty word, which selects the generic hint instead of the
        // formatted tip.
        String searchWord = mOnSearchEditListener != null ? mOnSearchEditListener.getEditTextStr() : "";
        if (TextUtils.isEmpty(searchWord)) {
            mEmptyTipsTv.setText(R.string.lib_view_search_word_empty_hint);
        } else {
            // The tip string's single format argument receives the edit text as typed.
            mEmptyTipsTv.setText(String.format(mContext.getString(R.string.biz_ring_search_empty_tip), searchWord));
        }
        mRecomTipsView = itemView.findViewById(R.id.tv_recom_tips);
        mDiyRingView = itemView.findViewById(R.id.diy_ring_btn);
        mDiyRingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPresenter must be non-null by the time the button is clicked.
                mPresenter.gotoDiyRing();
            }
        });

    }

    /**
     * True makes the recommendation tip visible; false sets it GONE so it takes no space; the
     * empty tip and button are left alone.
     */
    public void bindViewHolder(boolean hasData) {
        // 推荐无数据时不显示推荐提示
        if (hasData) {
            mRecomTipsView.setVisibility(View.VISIBLE);
        } else {
            mRecomTipsView.setVisibility(View.GONE);
        }
    }
}
