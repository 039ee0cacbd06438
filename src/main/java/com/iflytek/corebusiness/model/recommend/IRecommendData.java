package com.iflytek.corebusiness.model.recommend;

import com.iflytek.kuyin.libad.bean.IAdAbleData;

/**
 * 推荐页列表中的一项数据(铃声、栏目、推荐词、推荐用户)，可与广告混排
 */
public interface IRecommendData extends IAdAbleData {
}
