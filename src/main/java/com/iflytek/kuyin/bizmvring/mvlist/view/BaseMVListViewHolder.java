/*
 * Fills one grid cell from an MVSimple and sends taps to the shared list presenter. Subclasses
 * find the views and set the cover size. They must do so before bindViewHolder runs, because it
 * uses every view field and both sizes without null checks. Cells are recycled, so every bind sets
 * every view, including the hidden states, and replaces the click listener.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.NumberFormat;

/**
 * A cell of the MV grids: cover, name, collect count, first tag, the gray (offline) cover and the
 * VIP tag. A tap goes to the presenter's onClickMvItem. Subclasses find the views and size them.
 */
public class BaseMVListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Placeholder cover drawable for subclasses; bindViewHolder here does not use it.
     */
    protected final int res_cover_pic = R.mipmap.lib_view_mv_place_image;
    protected final AbstractMVListPresenter mPresenter;
    protected SimpleDraweeView mCoverSdv;
    protected TextView mWorkNameTv;
    protected TextView mCollectCountTv;
    protected TextView mTagIv;
    protected View mGrayView;
    protected ImageView mVipTagIv;
    /**
     * Target size for the cover image; with 0 the resize request has no real bounds, so subclasses
     * should set it before binding.
     */
    protected int mCoverImgWidth;
    protected int mCoverImgHeight;

    /**
     * pageType is taken but not stored by this class.
     */
    public BaseMVListViewHolder(View itemView, AbstractMVListPresenter presenter, int pageType) {
        super(itemView);
        mPresenter = presenter;
    }

    public void bindViewHolder(Object data, final int position) {
        final MVSimple mv = (MVSimple) data;
        FrescoHelper.loadResizeImage(mCoverSdv, mv.simg, mCoverImgWidth, mCoverImgHeight);
        mWorkNameTv.setText(mv.name);
        mCollectCountTv.setText(NumberFormat.formatWanCount(mv.collect));
        TagIcon tag = mv.getFirstValidTag();
        // INVISIBLE, not GONE, keeps the tag's space in the layout, so cells with and without a
        // tag line up.
        mTagIv.setVisibility(tag != null ? View.VISIBLE : View.INVISIBLE);
        // null text clears a tag left over from the item this recycled cell showed before.
        mTagIv.setText(tag != null ? tag.content : null);
        mGrayView.setVisibility(mv.isGray ? View.VISIBLE : View.GONE);
        mVipTagIv.setVisibility(mv.showVip ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so it holds this bind's position and mv and
        // never those of an earlier item.
        itemView.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onClickMvItem(position, mv);
            }
        });
    }
}
