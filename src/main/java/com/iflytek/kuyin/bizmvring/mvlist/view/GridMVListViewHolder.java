/*
 * Sets up one cell of the two-column music-video grid. It looks up the cover, name, collect count,
 * tag, gray overlay and VIP tag views from the inflated item and gives the cover a placeholder
 * image. It then sizes both the cell and its cover from the width the adapter passes in. The
 * adapter fills in the data later by calling bindViewHolder on the base holder type.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;

/**
 * 多列显示mv列表入口（我的收藏，设置历史等）
 *
 */

public class GridMVListViewHolder extends BaseMVListViewHolder {

    private static final String TAG = "GridMVListViewHolder";
    public final static int LAYOUT_ID = R.layout.biz_mv_column_simple_item_layout;


    public GridMVListViewHolder(View itemView, AbstractMVListPresenter presenter, int pageType, int coverImgWidth) {
        super(itemView, presenter, pageType);
        mCoverSdv = (SimpleDraweeView) itemView.findViewById(R.id.res_cover_sdv);
        mWorkNameTv = (TextView) itemView.findViewById(R.id.mv_work_nm_tv);
        mCollectCountTv = (TextView) itemView.findViewById(R.id.collect_count_tv);
        mTagIv = (TextView) itemView.findViewById(R.id.mv_tag_tv);
        // The placeholder is centred inside the cover rather than stretched, so it shows
        // undistorted at any cell size.
        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) mCoverSdv.getHierarchy();
        hierarchy.setPlaceholderImage(res_cover_pic, ScalingUtils.ScaleType.CENTER_INSIDE);
        mCoverImgWidth = coverImgWidth;
        // Height is 1.6 times the width, with the fraction dropped; a 495 px width gives 792 px.
        mCoverImgHeight = (int) (mCoverImgWidth * 1.6f);
        // The cell gets explicit grid layout params, so every row is exactly cover-sized whatever
        // the inflated layout declared.
        itemView.setLayoutParams(new GridLayoutManager.LayoutParams(mCoverImgWidth, mCoverImgHeight));
        // The cover gets the same size as the cell, so the image fills it fully.
        RelativeLayout.LayoutParams gLayoutParams = new RelativeLayout.LayoutParams(mCoverImgWidth, mCoverImgHeight);
        mCoverSdv.setLayoutParams(gLayoutParams);
        mGrayView = itemView.findViewById(R.id.gray_view);
        mVipTagIv = (ImageView) itemView.findViewById(R.id.vip_tag_iv);
    }

}
