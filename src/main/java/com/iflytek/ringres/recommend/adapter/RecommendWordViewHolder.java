/*
 * Holds a hot-words row of eight text views split over two line layouts, the first four from the
 * first line and the last four from the second.
 */
package com.iflytek.ringres.recommend.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.ringres.R;

/**
 * 热门词
 */
public class RecommendWordViewHolder extends RecyclerView.ViewHolder {

    public View firstLineView;
    public View secondLineView;
    public TextView[] wordTVs = new TextView[8];

    /**
     * The four ids repeat because indices 4 to 7 are looked up inside the second line view, where
     * the same child ids are used again.
     */
    private int[] tvIds = new int[]{R.id.tv_word_1, R.id.tv_word_2, R.id.tv_word_3, R.id.tv_word_4,
            R.id.tv_word_1, R.id.tv_word_2, R.id.tv_word_3, R.id.tv_word_4};

    public RecommendWordViewHolder(View itemView) {
        super(itemView);
        firstLineView = itemView.findViewById(R.id.layout_firstline);
        secondLineView = itemView.findViewById(R.id.layout_secondline);

        for (int i = 0; i < 8; i++) {
            if (i < 4) {
                wordTVs[i] = firstLineView.findViewById(tvIds[i]);
            } else {
                wordTVs[i] = secondLineView.findViewById(tvIds[i]);
            }
        }
    }
}
