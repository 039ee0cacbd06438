/*
 * Carries RecommendTabModel's results to the page. In deliver, the three column callbacks come
 * first, then the ring list when there is one, and then the whole mixed list. onRefreshComplete
 * and onLoadMoreComplete close a load, and onRecommendUserReplaced follows replaceUser.
 */
package com.iflytek.ringres.recommend;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.libad.bean.IAdAbleData;

import java.util.List;

/**
 * What RecommendTabModel reports: the header columns, the daily rings, the MVs and the mixed list.
 */
public interface OnRecommendTabRequestListener {
    void onRecommendBannerResult(ColRes colRes);

    void onRecommendShortCutResult(ColRes colRes);

    void onRecommendRanktopCategoryResult(ColRes colRes);

    void onRecommendDataListResult(boolean isRefresh, List<IAdAbleData> list);

    void onRecommendRingListResult(List<RingResItem> list);

    void onRefreshComplete();

    void onLoadMoreComplete(boolean hasNext, int totalCount);

    void onRecommendUserReplaced(int adapterPosition);

    void onRecommendMVResult(List<MVSimple> list);
}
