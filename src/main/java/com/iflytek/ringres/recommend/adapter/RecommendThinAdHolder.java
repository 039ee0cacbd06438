/*
 * Binds one recommend column (ColRes) into a compact ad row. The constructor caches four views,
 * and bindView fills the name, description and cover. It also shows the column's first text tag,
 * if there is one, on a colored rounded background, and hides the tag otherwise.
 */
package com.iflytek.ringres.recommend.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.ringres.R;

/**
 * 描述：瘦广告Holder
 */
public class RecommendThinAdHolder extends RecyclerView.ViewHolder {

    private TextView mNameTv;
    private TextView mDescTv;
    private TextView mTagTv;
    private SimpleDraweeView mCoverSdv;

    public RecommendThinAdHolder(View itemView) {
        super(itemView);
        mNameTv = (TextView) itemView.findViewById(R.id.col_name_tv);
        mDescTv = (TextView) itemView.findViewById(R.id.col_desc_tv);
        mTagTv = (TextView) itemView.findViewById(R.id.col_tag_tv);
        mCoverSdv = (SimpleDraweeView) itemView.findViewById(R.id.col_ad_cover);
    }

    public void bindView(ColRes colRes) {
        mNameTv.setText(colRes.nm);
        mDescTv.setText(colRes.desc);
        // The cover is loaded without explicit size hints, unlike the MV cards.
        FrescoHelper.loadImage(mCoverSdv, colRes.simg);

        TagIcon textTagIcon = colRes.getFirstTextTag();
        if (textTagIcon != null) {
            mTagTv.setVisibility(View.VISIBLE);
            mTagTv.setText(textTagIcon.content);

            // The background drawable is cached on the TextView's tag so later binds reuse it
            // instead of loading it again.
            GradientDrawable gd = (GradientDrawable) mTagTv.getTag();
            if (gd == null) {
                gd = (GradientDrawable) mTagTv.getResources().getDrawable(R.drawable.lib_view_text_tag_icon_bg);
                mTagTv.setTag(gd);
            }
            // mutate is called before setColor so the per-item color stays off the shared resource
            // state.
            gd.mutate();
            int bgcolor = textTagIcon.getBgColorVal();
            // A color value of 0 skips setColor, so the drawable keeps the color it last had: the
            // resource default on first use, or an earlier item's color after the holder is
            // reused.
            if (0 != bgcolor) {
                gd.setColor(bgcolor);
            }
            mTagTv.setBackground(gd);
        }else {
            mTagTv.setVisibility(View.GONE);
        }
    }
}
