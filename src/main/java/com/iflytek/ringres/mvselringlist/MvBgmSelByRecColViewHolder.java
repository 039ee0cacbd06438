/*
 * Shows up to eight recommended ring columns as a grid of cells, each with an image and a name,
 * and reports a tapped cell's column to a listener. The constructor looks up all cells once into
 * three parallel arrays, and refreshView fills cell i from column i of the list it is given. When
 * the list is empty, the whole block, its divider and its title are hidden. The cells are split
 * across two containers: the first appears with the first column and the second appears once a
 * fifth column exists.
 */
package com.iflytek.ringres.mvselringlist;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.AbstractViewHolder;
import com.iflytek.ringres.R;

import java.util.List;

public class MvBgmSelByRecColViewHolder extends AbstractViewHolder {

    /**
     * Layout that the owner must inflate for this holder, so the ids looked up below exist.
     */
    public static final int LAYOUT_ID = R.layout.biz_ring_bgmcol_item;

    public interface OnClickColListener {

        /**
         * Receives the ColRes bound to the tapped cell.
         */
        void onClickCol(ColRes col);
    }

    private OnClickColListener mClickColListener;
    private View mRootView;
    private View mDivider;
    private View mRecTitletv;
    private View mContainer1;
    private View mContainer2;
    /**
     * Index i in mViews, mTvs and mSdvs refers to the same cell: its clickable area, name text and
     * image.
     */
    private View[] mViews = new View[8];
    private TextView[] mTvs = new TextView[8];
    private SimpleDraweeView[] mSdvs = new SimpleDraweeView[8];

    private int mImgsize;

    public MvBgmSelByRecColViewHolder(View itemView, OnClickColListener listener) {
        super(itemView);
        // The 25dp image edge is turned into pixels once and reused for every image load.
        mImgsize = DisplayUtil.dip2px(25.0F, itemView.getContext());
        mClickColListener = listener;
        mRootView = itemView.findViewById(R.id.root);
        mContainer1 = itemView.findViewById(R.id.col_container_llyt1);
        mContainer2 = itemView.findViewById(R.id.col_container_llyt2);
        mViews[0] = itemView.findViewById(R.id.item1_llyt);
        mViews[1] = itemView.findViewById(R.id.item2_llyt);
        mViews[2] = itemView.findViewById(R.id.item3_llyt);
        mViews[3] = itemView.findViewById(R.id.item4_llyt);
        mViews[4] = itemView.findViewById(R.id.item5_llyt);
        mViews[5] = itemView.findViewById(R.id.item6_llyt);
        mViews[6] = itemView.findViewById(R.id.item7_llyt);
        mViews[7] = itemView.findViewById(R.id.item8_llyt);

        mSdvs[0] = (SimpleDraweeView) itemView.findViewById(R.id.col1_iv);
        mSdvs[1] = (SimpleDraweeView) itemView.findViewById(R.id.col2_iv);
        mSdvs[2] = (SimpleDraweeView) itemView.findViewById(R.id.col3_iv);
        mSdvs[3] = (SimpleDraweeView) itemView.findViewById(R.id.col4_iv);
        mSdvs[4] = (SimpleDraweeView) itemView.findViewById(R.id.col5_iv);
        mSdvs[5] = (SimpleDraweeView) itemView.findViewById(R.id.col6_iv);
        mSdvs[6] = (SimpleDraweeView) itemView.findViewById(R.id.col7_iv);
        mSdvs[7] = (SimpleDraweeView) itemView.findViewById(R.id.col8_iv);

        mTvs[0] = (TextView) itemView.findViewById(R.id.col1_tv);
        mTvs[1] = (TextView) itemView.findViewById(R.id.col2_tv);
        mTvs[2] = (TextView) itemView.findViewById(R.id.col3_tv);
        mTvs[3] = (TextView) itemView.findViewById(R.id.col4_tv);
        mTvs[4] = (TextView) itemView.findViewById(R.id.col5_tv);
        mTvs[5] = (TextView) itemView.findViewById(R.id.col6_tv);
        mTvs[6] = (TextView) itemView.findViewById(R.id.col7_tv);
        mTvs[7] = (TextView) itemView.findViewById(R.id.col8_tv);

        mDivider = itemView.findViewById(R.id.rec_divider);
        mRecTitletv = itemView.findViewById(R.id.rec_title_tv);
    }

    @Override
    public void refreshView(Object obj, int position, int layoutId) {
        // The bound object must be a List of ColRes; the cast is not checked, so another list type
        // fails only when an element is read.
        List<ColRes> listCols = (List<ColRes>) obj;
        if (ListUtils.isEmpty(listCols)) {
            // Hiding the divider and title as well removes the whole recommendation section for an
            // empty list.
            mRootView.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mRecTitletv.setVisibility(View.GONE);
            return;
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }

        if (ListUtils.isEmpty(listCols)) {
            return;
        }


        mDivider.setVisibility(View.VISIBLE);
        mRecTitletv.setVisibility(View.VISIBLE);
        // Both containers are hidden before the loop, so a list shorter than five leaves the
        // second one hidden.
        mContainer1.setVisibility(View.GONE);
        mContainer2.setVisibility(View.GONE);
        int size = listCols.size();
        for (int i = 0; i < size; i++) {
            // For three columns only the first container shows; for six, index 4 also shows the
            // second.
            if (i == 0) {
                mContainer1.setVisibility(View.VISIBLE);
            }
            if (i == 4) {
                mContainer2.setVisibility(View.VISIBLE);
            }
            // The column is declared final so the click listener below can capture this cell's own
            // column.
            final ColRes col = listCols.get(i);
            mTvs[i].setText(col.nm);
            // The image is requested at the precomputed square size, mImgsize on each side.
            FrescoHelper.loadResizeImage(mSdvs[i], col.simg, mImgsize, mImgsize);
            mViews[i].setVisibility(View.VISIBLE);
            // Each bind sets a new listener, so a reused cell reports the column it now shows; the
            // listener null check allows a holder built without one.
            mViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickColListener != null) {
                        mClickColListener.onClickCol(col);
                    }
                }
            });
        }

    }
}
