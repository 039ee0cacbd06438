/*
 * Fills one MV grid cell with the item's cover, collect count and collected state, name, first
 * tag, an optional rank label, a gray overlay and a VIP mark. The constructor fixes the cell and
 * cover size once, at 1.6 times the given width in height, and bindMvData refills every view each
 * time the RecyclerView rebinds the holder. setShowIndexAndHintFire must be called before
 * bindMvData for the rank label to show. Clicks go through one listener cached on the item view's
 * tag; each bind updates its position and item, and a click forwards them to the presenter.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.helper.MVCollectCacheManager;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvbase.IMvSimpleClickPresenter;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.NumberFormat;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.Locale;

/**
 * 文件名：SimpleMvItemViewHolder
 * 描述：mv列表项，显示序号和标签
 */
public class SimpleMvItemViewHolder extends RecyclerView.ViewHolder {

    private final static String TAG = "SimpleMvItemViewHolder";
    public static final int LAYOUT_ID = R.layout.biz_mv_column_simple_item_layout;

    /**
     * Rank labels appear only for zero-based positions below this limit, so with 500 the last
     * label shown is "No.500", at position 499.
     */
    private int MAX_SHOW_INDEX_POSITION = 500;//设置最多显示前面500首

    private IMvSimpleClickPresenter mPresenter;
    private View mBaseView;
    private SimpleDraweeView mCoverSdv;
    private TextView mCollectCountTv;
    private TextView mWorkNameTv;
    private TextView mTagIv;
    private TextView mIndexTv;
    private View mGrayView;
    private View mVipTagView;

    /**
     * Read only in bindMvData; it defaults to false, so the rank label stays hidden unless the
     * owner turns it on.
     */
    private boolean mShowIndexAndHintFire = false;
    /**
     * Both sizes are also passed to the image loader, so the cover is requested at cell size.
     */
    private int mItemWidth, mItemHeight;//适配后的宽和高


    public SimpleMvItemViewHolder(View itemView, int screenWidth,
                                  IMvSimpleClickPresenter presenter) {
        super(itemView);

        mPresenter = presenter;
        mBaseView = itemView;
        mItemWidth = screenWidth;
        // For example, a width of 360 gives a cell of 360 × 576 (360 × 1.6 = 576, cast down to
        // int).
        mItemHeight = (int) (screenWidth * 1.6f);

        //设置高宽
        itemView.setLayoutParams(new GridLayoutManager.LayoutParams(mItemWidth,
                mItemHeight));

        mCoverSdv = (SimpleDraweeView) itemView.findViewById(R.id.res_cover_sdv);
        // The cover is forced to the exact cell size, overriding any size the layout file
        // declares.
        ViewGroup.LayoutParams layoutParams = mCoverSdv.getLayoutParams();
        layoutParams.width = mItemWidth;
        layoutParams.height = mItemHeight;
        mCoverSdv.setLayoutParams(layoutParams);

        mCollectCountTv = (TextView) itemView.findViewById(R.id.collect_count_tv);
        mWorkNameTv = (TextView) itemView.findViewById(R.id.mv_work_nm_tv);
        mTagIv = (TextView) itemView.findViewById(R.id.mv_tag_tv);
        mIndexTv = (TextView) itemView.findViewById(R.id.mv_index_tv);

        // The placeholder is centered and only scaled down, never up, while the real cover loads.
        Drawable placeholderDrawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.lib_view_mv_place_image);
        mCoverSdv.getHierarchy()
                .setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER_INSIDE);

        mGrayView = itemView.findViewById(R.id.gray_view);
        mVipTagView = itemView.findViewById(R.id.vip_tag_iv);
    }

    public void setShowIndexAndHintFire(boolean showIndexAndHintFire) {
        mShowIndexAndHintFire = showIndexAndHintFire;
    }

    /**
     * Null data, a type other than the two below, or a wrapper with no MV makes the method return
     * early, so the views keep whatever the previous bind put in them.
     */
    public void bindMvData(IAdAbleData data, int position) {
        if (data == null) {
            Logger.log().e(TAG, "bindMvData: 绑定数据为空");
            return;
        }

        // Takes either a plain MVSimple or the mv field of an MVColumnSimple wrapper; any other
        // IAdAbleData leaves this null.
        MVSimple mvSimple = null;
        if (data instanceof MVSimple) {
            mvSimple = (MVSimple) data;
        } else if (data instanceof MVColumnSimple) {
            mvSimple = ((MVColumnSimple) data).mv;
        }

        if (null == mvSimple) {
            Logger.log().e(TAG, "bindMvData: 数据源为空");
            return;
        }
        FrescoHelper.loadResizeImage(mCoverSdv, mvSimple.simg, mItemWidth, mItemHeight);

        mCollectCountTv.setText(NumberFormat.formatWanCount(mvSimple.collect));
        // The collected state comes from the shared cache by MV id; both branches set icon and
        // color so a recycled cell never keeps another item's state.
        if (MVCollectCacheManager.getInstance().isUserCollected(mvSimple.id)) {
            mCollectCountTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.biz_mv_collect_sel,
                    0, 0, 0);
            mCollectCountTv.setTextColor(mBaseView.getResources().getColor(R.color.biz_mv_detail_collected));
        } else {
            mCollectCountTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.biz_mv_collect_nor,
                    0, 0, 0);
            mCollectCountTv.setTextColor(mBaseView.getResources().getColor(R.color.biz_mv_title));
        }

        mWorkNameTv.setText(mvSimple.name);

        TagIcon firstTagIcon = mvSimple.getFirstValidTag();
        if (firstTagIcon != null) {
            mTagIv.setVisibility(View.VISIBLE);
            mTagIv.setText(firstTagIcon.content);
            // The tag background is cached on the view's tag; mutate() gives this view its own
            // drawable, so setColor does not recolor other views using the same resource.
            GradientDrawable gradientDrawable = (GradientDrawable) mTagIv.getTag();
            if (null == gradientDrawable) {
                gradientDrawable = (GradientDrawable) mBaseView.getResources().getDrawable(R
                        .drawable.biz_mv_list_tag_bg).mutate();
                mTagIv.setTag(gradientDrawable);
            }
            gradientDrawable.setColor(firstTagIcon.getBgColorVal());
            mTagIv.setBackground(gradientDrawable);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the layout.
            mTagIv.setVisibility(View.INVISIBLE);
        }

        if(mShowIndexAndHintFire){
            // Position is zero-based, so position 0 shows "No.1" and position 9 shows "No.10".
            if (position < MAX_SHOW_INDEX_POSITION) {
                mIndexTv.setVisibility(View.VISIBLE);
                mIndexTv.setText(String.format(Locale.getDefault(), "No.%d",(position+1)));
            } else {
                mIndexTv.setVisibility(View.INVISIBLE);
            }
        }else{
            mIndexTv.setVisibility(View.INVISIBLE);
        }

        //mv置灰
        if (mvSimple.isGray) {
            mGrayView.setVisibility(View.VISIBLE);
        } else {
            mGrayView.setVisibility(View.GONE);
        }

        if (mvSimple.showVip) {
            mVipTagView.setVisibility(View.VISIBLE);
        } else {
            mVipTagView.setVisibility(View.GONE);
        }

        // One listener per item view, stored under a keyed tag; setParams swaps in the current
        // position and item, so a click reports the latest bind rather than the first.
        MvClickListener listener = (MvClickListener) mBaseView.getTag(R.id.biz_mv_listener_tag);
        if (listener == null) {
            listener = new MvClickListener();
            mBaseView.setTag(R.id.biz_mv_listener_tag, listener);
        }
        listener.setParams(position, mvSimple);
        mBaseView.setOnClickListener(listener);
    }

    /**
     * Mv点击事件监听
     */
    private class MvClickListener extends BaseClickListener {

        @Override
        public void onClick(View v) {
            // With no presenter the click is ignored.
            if (mPresenter != null) {
                mPresenter.onClickMvItem(position, mvSimple);
            }
        }
    }


    /**
     * Holds the position and item from the last setParams call, read later by the subclass's
     * onClick.
     */
    private abstract class BaseClickListener implements View.OnClickListener {
        MVSimple mvSimple;
        int position;

        void setParams(int position, MVSimple mvSimple) {
            this.position = position;
            this.mvSimple = mvSimple;
        }
    }
}
