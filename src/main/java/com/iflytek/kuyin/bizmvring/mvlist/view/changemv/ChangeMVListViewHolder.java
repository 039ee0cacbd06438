/*
 * Sets up one cell of the change-video-ringtone grid. The cell and its cover are sized to the
 * given width at a 9:16 ratio, the cover gets a centred placeholder, and the name, collect count,
 * tag, gray overlay and VIP tag views are looked up. The show mode and wallpaper flag are kept on
 * the holder.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view.changemv;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractChangeMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.BaseMVListViewHolder;

/**
 * 更换视频铃声列表项
 * 
 */
public class ChangeMVListViewHolder extends BaseMVListViewHolder {
	
	public final static int LAYOUT_ID = R.layout.biz_mv_column_simple_item_layout;
	private boolean mIsWallpaper;
	private int mChangeShowMode;
	

	public ChangeMVListViewHolder(View itemView, AbstractChangeMVListPresenter presenter,
			int fromPage, int showMode, boolean isSet, boolean isWallPaperMode, int coverImgWidth) {
		super(itemView, presenter, fromPage);
		mChangeShowMode = showMode;
		mIsWallpaper = isWallPaperMode;
		mCoverImgWidth = coverImgWidth;
		// The division happens first, so the height is a multiple of 16. A 495 px width gives 495
		// / 9 = 55, then 55 × 16 = 880 px. Any width below 9 gives zero height.
		mCoverImgHeight = mCoverImgWidth / 9 * 16;

		// The cell gets explicit grid params, so every row matches the cover size.
		itemView.setLayoutParams(new GridLayoutManager.LayoutParams(mCoverImgWidth, mCoverImgHeight));
		mCoverSdv = (SimpleDraweeView) itemView.findViewById(R.id.res_cover_sdv);
		GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) mCoverSdv.getHierarchy();
		hierarchy.setPlaceholderImage(res_cover_pic, ScalingUtils.ScaleType.CENTER_INSIDE);

		// The cover is sized to the same 9:16 box as the cell.
		RelativeLayout.LayoutParams gLayoutParams = new RelativeLayout.LayoutParams(mCoverImgWidth, mCoverImgHeight);
        mCoverSdv.setLayoutParams(gLayoutParams);

		mTagIv = (TextView) itemView.findViewById(R.id.mv_tag_tv);
		mWorkNameTv = (TextView) itemView.findViewById(R.id.mv_work_nm_tv);
		mCollectCountTv = (TextView) itemView.findViewById(R.id.collect_count_tv);
		mGrayView = itemView.findViewById(R.id.gray_view);
		mVipTagIv = (ImageView) itemView.findViewById(R.id.vip_tag_iv);
	}
}
