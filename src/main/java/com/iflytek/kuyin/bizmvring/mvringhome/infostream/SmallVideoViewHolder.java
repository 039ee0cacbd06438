/*
 * Binds one small-video item in the info stream: cover, first tag, play and comment counts, name
 * and an optional refresh button. The constructor sizes the cover from the device width and
 * registers the holder as the click listener of both the item view and the refresh button.
 * refreshView stores the item and its valid position, and onClick hands them to the page presenter
 * or asks it to refresh the top.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.infostream;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.DeviceInformation;
import com.iflytek.lib.utility.NumberFormat;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.AbstractViewHolder;

/**
 * 文件名：SmallVideoViewHolder
 * 描述：小视频列表项
 */
public class SmallVideoViewHolder extends AbstractViewHolder<InfoStreamContract.IInfoStreamPresenter> implements View.OnClickListener {

    private static final String TAG = "SmallVideoViewHolder";
    public static final int LAYOUT_ID = R.layout.biz_mv_item_samllvideo;

    private SimpleDraweeView mCoverSdv;
    private TextView mTagTv;
    private TextView mPlayCountTv;
    private TextView mCommentCountTv;
    private TextView mNameTv;
    private TextView mRefreshTv;

    private MVSimple mMvSimple;
    private int mPosition;

    public SmallVideoViewHolder(View itemView, InfoStreamContract.IInfoStreamPresenter presenter) {
        super(itemView);
        setPresenter(presenter);

        mCoverSdv = (SimpleDraweeView) itemView.findViewById(R.id.res_cover_sdv);
        mCoverSdv.getHierarchy()
                .setPlaceholderImage(R.mipmap.biz_mv_smallvideo_placeholder, ScalingUtils.ScaleType.CENTER_INSIDE);
        // Two covers per row: with a device width of 1080 the cover is 540 wide and 540 × 3 / 2 =
        // 810 high, using integer division.
        int deviceWidth = DeviceInformation.getDeviceWidth(itemView.getContext());
        int finalImageWidth = deviceWidth / 2;
        int finalImageHeight = finalImageWidth * 3 / 2;
        // The cast requires the cover's parent layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mCoverSdv.getLayoutParams();
        layoutParams.width = finalImageWidth;
        layoutParams.height = finalImageHeight;
        mCoverSdv.setLayoutParams(layoutParams);

        mTagTv = (TextView)itemView.findViewById(R.id.mv_tag_tv);
        mPlayCountTv = (TextView)itemView.findViewById(R.id.tv_playcount);
        mCommentCountTv = (TextView)itemView.findViewById(R.id.tv_commentcount);
        mNameTv = (TextView) itemView.findViewById(R.id.tv_name);

        mRefreshTv = (TextView) itemView.findViewById(R.id.tv_refresh);
        // Refresh button and item view share this one listener; onClick tells them apart by view
        // identity.
        mRefreshTv.setOnClickListener(this);

        itemView.setOnClickListener(this);
    }

    @Override
    public void refreshView(Object data, int validPosition, int position) {
        // A null item passes the cast and is caught below; a non-IMvResourceItem would throw
        // ClassCastException here.
        IMvResourceItem dataItem = (IMvResourceItem)data;
        if (dataItem == null) {
            Logger.log().e(TAG, "bindMvData: 绑定数据为空");
            return;
        }
        // Takes either a plain MVSimple or the mv field of an MVColumnSimple wrapper.
        if (dataItem instanceof MVSimple) {
            mMvSimple = (MVSimple) dataItem;
        } else if (dataItem instanceof MVColumnSimple) {
            mMvSimple = ((MVColumnSimple) dataItem).mv;
        }

        if (null == mMvSimple) {
            Logger.log().e(TAG, "bindMvData: 数据源为空");
            return;
        }

        // Clicks report validPosition, not the adapter position, to the presenter.
        mPosition = validPosition;
        // The item itself decides whether its refresh button shows.
        if(mMvSimple.showRefresh){
            mRefreshTv.setVisibility(View.VISIBLE);
        }else {
            mRefreshTv.setVisibility(View.GONE);
        }

        // No target size is passed here, unlike the grid holder's resized load.
        FrescoHelper.loadImage(mCoverSdv, mMvSimple.simg);

        TagIcon firstTagIcon = mMvSimple.getFirstValidTag();
        if (firstTagIcon != null) {
            mTagTv.setVisibility(View.VISIBLE);
            mTagTv.setText(firstTagIcon.content);
            // The background is cached on the tag and mutated, so recoloring affects only this
            // view.
            GradientDrawable gradientDrawable = (GradientDrawable) mTagTv.getTag();
            if (null == gradientDrawable) {
                gradientDrawable = (GradientDrawable) itemView.getResources()
                        .getDrawable(R.drawable.biz_mv_smallvideo_tag_bg).mutate();
                mTagTv.setTag(gradientDrawable);
            }
            gradientDrawable.setColor(firstTagIcon.getBgColorVal());
            mTagTv.setBackground(gradientDrawable);
        } else {
            // INVISIBLE keeps the tag's layout space.
            mTagTv.setVisibility(View.INVISIBLE);
        }

        mPlayCountTv.setText(NumberFormat.formatWanCount(mMvSimple.playcnt));
        mCommentCountTv.setText(NumberFormat.formatWanCount(((MVSimple) mMvSimple).commentcnt));
        mNameTv.setText(mMvSimple.name);
    }

    @Override
    public void onClick(View v) {
        // An item click sends the stored item and valid position; a refresh click only asks the
        // presenter to refresh the top. With no presenter both are ignored.
        if(v == itemView){
            if (mPagePresenter != null) {
                mPagePresenter.clickSmallVideo(mMvSimple, mPosition);
            }
        }else if(v == mRefreshTv){
            if (mPagePresenter != null) {
                mPagePresenter.clickRefreshTop();
            }
        }
    }
}
