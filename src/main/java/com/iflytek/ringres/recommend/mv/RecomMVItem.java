/*
 * Wraps a list of MV summaries as one recommend-list entry of view type 7. It carries no ad, so
 * both ad getters return null.
 */
package com.iflytek.ringres.recommend.mv;

import android.view.View;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.recommend.IRecommendData;
import com.iflytek.kuyin.libad.bean.INativeAd;

import java.util.List;

/**
 * The row of recommended MVs in the recommend tab (view type 7).
 */
public class RecomMVItem implements IRecommendData {
    /**
     * Holds the caller's list as given, without copying it; it is null if null was passed.
     */
    public List<MVSimple> mMVSimpleList;

    public RecomMVItem(List<MVSimple> list) {
        mMVSimpleList = list;
    }

    @Override
    public INativeAd getNativeAd() {
        return null;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public View getAdView() {
        return null;
    }
}
