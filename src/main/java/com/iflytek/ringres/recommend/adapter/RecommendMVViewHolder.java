/*
 * Renders a recommend row of up to three MV cards plus a "more" link, and forwards clicks to
 * RecommendTabPresenter. The constructor sizes the three card layouts from the screen width and
 * caches their child views in parallel arrays indexed 0 to 2. bindViewHolder stores the row
 * position and item, then fills one card per list entry. onClick later reads that stored state, so
 * a card click reports the item from the most recent bind.
 */
package com.iflytek.ringres.recommend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.helper.MVCollectCacheManager;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.DeviceInformation;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NumberFormat;
import com.iflytek.ringres.R;
import com.iflytek.ringres.recommend.RecommendTabPresenter;
import com.iflytek.ringres.recommend.mv.RecomMVItem;

public class RecommendMVViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int LAYOUT_ID = R.layout.biz_ring_item_recom_mv;

    /**
     * Each array holds one entry per card slot, and the same index refers to the same card.
     */
    private View[] mMVLayouts = new View[COUNT_MV];
    private SimpleDraweeView[] mMVSDVs = new SimpleDraweeView[COUNT_MV];
    private TextView[] mMVNameTvs = new TextView[COUNT_MV];
    private TextView[] mMVCollectTvs = new TextView[COUNT_MV];
    private TextView[] mMVTagTvs = new TextView[COUNT_MV];
    private View[] mMVVipTagViews = new View[COUNT_MV];
    private View[] mGrayViews = new View[COUNT_MV];

    private View mMoreView;

    private RecommendTabPresenter mPresenter;
    private RecomMVItem mRecomMVItem;
    private int mMVItemWidth, mMVItemHeight;
    private int mCurPosition;

    /**
     * A compile-time constant, so the array fields above can use it even though it is declared
     * after them.
     */
    private static final int COUNT_MV = 3;

    public RecommendMVViewHolder(Context context, View convertView, RecommendTabPresenter presenter) {
        super(convertView);
        mPresenter = presenter;
        // Splits the screen width, minus 40dp, evenly across three cards; e.g. a 1080px-wide
        // screen where 40dp is 120px gives (1080 - 120) / 3 = 320px.
        mMVItemWidth = (DeviceInformation.getDeviceWidth(context) - DisplayUtil.dip2px(40, context)) / COUNT_MV;
        // A 10:16 portrait ratio, e.g. a width of 320 gives a height of 512.
        mMVItemHeight = mMVItemWidth * 16 / 10;
        mMVLayouts[0] = convertView.findViewById(R.id.mv_item_layout1);
        mMVLayouts[1] = convertView.findViewById(R.id.mv_item_layout2);
        mMVLayouts[2] = convertView.findViewById(R.id.mv_item_layout3);
        // Loaded once and shared by all three covers as the image shown while loading, centred
        // without scaling up.
        Drawable placeholderImage = ContextCompat.getDrawable(convertView.getContext(), R.mipmap.lib_view_mv_place_image);
        for(int i = 0; i < COUNT_MV; i++){
            ViewGroup.LayoutParams params = mMVLayouts[i].getLayoutParams();
            params.width = mMVItemWidth;
            params.height = mMVItemHeight;
            mMVLayouts[i].setOnClickListener(this);
            mMVSDVs[i] = (SimpleDraweeView) mMVLayouts[i].findViewById(R.id.res_cover_sdv);
            mMVSDVs[i].getHierarchy().setPlaceholderImage(placeholderImage, ScalingUtils.ScaleType.CENTER_INSIDE);
            mMVNameTvs[i] = (TextView) mMVLayouts[i].findViewById(R.id.mv_work_nm_tv);
            mMVCollectTvs[i] = (TextView) mMVLayouts[i].findViewById(R.id.collect_count_tv);
            mMVTagTvs[i] = (TextView) mMVLayouts[i].findViewById(R.id.mv_tag_tv);
            mMVVipTagViews[i] = (View) mMVLayouts[i].findViewById(R.id.vip_tag_iv);
            mGrayViews[i] = mMVLayouts[i].findViewById(R.id.gray_view);
        }
        mMoreView = convertView.findViewById(R.id.more_tv);
        mMoreView.setOnClickListener(this);
    }

    public void bindViewHolder(int position, RecomMVItem recomMVItem) {
        // Position and item are kept for onClick, which runs after binding.
        mCurPosition = position;
        mRecomMVItem = recomMVItem;
        if(mRecomMVItem != null) {
            int size = ListUtils.size(recomMVItem.mMVSimpleList);
            // Shows only as many cards as there are entries; with zero entries nothing is changed,
            // so the cards keep their visibility and content from the previous bind.
            if(size == 1){
                mMVLayouts[0].setVisibility(View.VISIBLE);
                mMVLayouts[1].setVisibility(View.GONE);
                mMVLayouts[2].setVisibility(View.GONE);
                initMVView(0, ListUtils.getItem(recomMVItem.mMVSimpleList, 0));
            }
            else if(size == 2){
                mMVLayouts[0].setVisibility(View.VISIBLE);
                mMVLayouts[1].setVisibility(View.VISIBLE);
                mMVLayouts[2].setVisibility(View.GONE);
                initMVView(0, ListUtils.getItem(recomMVItem.mMVSimpleList, 0));
                initMVView(1, ListUtils.getItem(recomMVItem.mMVSimpleList, 1));
            }
            else if(size > 2){
                mMVLayouts[0].setVisibility(View.VISIBLE);
                mMVLayouts[1].setVisibility(View.VISIBLE);
                mMVLayouts[2].setVisibility(View.VISIBLE);
                initMVView(0, ListUtils.getItem(recomMVItem.mMVSimpleList, 0));
                initMVView(1, ListUtils.getItem(recomMVItem.mMVSimpleList, 1));
                initMVView(2, ListUtils.getItem(recomMVItem.mMVSimpleList, 2));
            }
        }
    }

    private void initMVView(int index, MVSimple mv) {
        // Requests the cover at the card's computed size.
        FrescoHelper.loadImage(mMVSDVs[index], mv.simg, mMVItemWidth, mMVItemHeight);
        mMVNameTvs[index].setText(mv.name);
        mMVCollectTvs[index].setText(NumberFormat.formatWanCount(mv.collect));

        // Collected state comes from the shared MVCollectCacheManager, not from the MV model, and
        // picks both the icon and the text color.
        if (MVCollectCacheManager.getInstance()
                .isUserCollected(mv.id)) {
            mMVCollectTvs[index].setCompoundDrawablesWithIntrinsicBounds(R.mipmap.biz_ring_mv_collect_sel, 0, 0, 0);
            mMVCollectTvs[index].setTextColor(itemView.getResources().getColor(R.color.biz_ring_mv_detail_collected));
        }
        else {
            mMVCollectTvs[index].setCompoundDrawablesWithIntrinsicBounds(R.mipmap.biz_ring_mv_collect_nor, 0, 0, 0);
            mMVCollectTvs[index].setTextColor(itemView.getResources().getColor(R.color.biz_ring_mv_title));
        }

        TagIcon mTagIcon = mv.getFirstValidTag();
        if (mTagIcon != null) {
            mMVTagTvs[index].setVisibility(View.VISIBLE);
            mMVTagTvs[index].setText(mTagIcon.content);
            // The tag background is cached on the TextView's tag and mutated on first use, so
            // setting a per-item color does not change the shared drawable resource for other
            // views.
            GradientDrawable gd = (GradientDrawable)mMVTagTvs[index].getTag();
            if (gd == null) {
                gd = (GradientDrawable)itemView.getResources().getDrawable(R.drawable.biz_ring_mv_tag_bg).mutate();
                mMVTagTvs[index].setTag(gd);
            }
            gd.setColor(mTagIcon.getBgColorVal());
            mMVTagTvs[index].setBackground(gd);
        }
        else {
            // INVISIBLE rather than GONE keeps the tag's space in the layout when there is no
            // valid tag.
            mMVTagTvs[index].setVisibility(View.INVISIBLE);
        }

        if(mv.showVip){
            mMVVipTagViews[index].setVisibility(View.VISIBLE);
        }
        else {
            mMVVipTagViews[index].setVisibility(View.GONE);
        }

        // The gray overlay follows the MV's isGray flag.
        if(mv.isGray){
            mGrayViews[index].setVisibility(View.VISIBLE);
        }
        else {
            mGrayViews[index].setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Card clicks send the row position from the last bind together with the list entry at
        // that card's index.
        if(v == mMoreView){
            mPresenter.clickMoreMV();
        }
        else if(v == mMVLayouts[0]){
            mPresenter.onClickMvItem(mCurPosition, ListUtils.getItem(mRecomMVItem.mMVSimpleList, 0));
        }
        else if(v == mMVLayouts[1]){
            mPresenter.onClickMvItem(mCurPosition, ListUtils.getItem(mRecomMVItem.mMVSimpleList, 1));
        }
        else if(v == mMVLayouts[2]){
            mPresenter.onClickMvItem(mCurPosition, ListUtils.getItem(mRecomMVItem.mMVSimpleList, 2));
        }
    }
}
