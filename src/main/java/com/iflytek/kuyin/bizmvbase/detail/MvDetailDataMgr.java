/*
 * Keeps a bounded, insertion-ordered cache of MV details, each wrapped in an MvDetailData that can
 * later hold its comment result. The id list records arrival order and the map gives lookup by id,
 * and addDetailData keeps the two in step.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvCommentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mv详情缓存管理
 *
 */
public class MvDetailDataMgr {
    //最大缓存个数
    public static int MAX_DETAIL_CACHE = 10;
    //按加入顺序的id队列
    public List<String> mDetailIdList;
    //映射
    public HashMap<String,MvDetailData> mDetailDataMap;

    public MvDetailDataMgr() {
        mDetailIdList = new ArrayList<>(MAX_DETAIL_CACHE);
        mDetailDataMap = new HashMap<>(MAX_DETAIL_CACHE);
    }

    /**
     * 添加详情到缓存
     */
    public synchronized void addDetailData(MvDetail detail) {
        // A repeated id is ignored and keeps its original place in the eviction order.
        if (mDetailDataMap.containsKey(detail.id))
            return;
        // Evicts the earliest id: with 10 held, adding an eleventh removes the first-added from
        // both list and map.
        if (mDetailIdList.size() == MAX_DETAIL_CACHE) {
             String lastId = mDetailIdList.get(0);
             mDetailIdList.remove(0);
             mDetailDataMap.remove(lastId);
        }
        MvDetailData dete = new MvDetailData();
        dete.mvDetail = detail;
        mDetailIdList.add(detail.id);
        mDetailDataMap.put(detail.id,dete);
    }

    public void addComments(String mvId,QueryMvCommentResult result) {
        // Results for ids not cached, or already evicted, are dropped.
        if (!mDetailDataMap.containsKey(mvId) || mDetailDataMap.get(mvId) == null)
            return;
        MvDetailData data = mDetailDataMap.get(mvId);
        data.commentResult = result;
    }

    /**
     * 获取缓存的详情
     */
    public MvDetailData getMvDetailData(String mvId) {
        if (mDetailDataMap != null) {
            if (!mDetailDataMap.containsKey(mvId))
                return null;
            return mDetailDataMap.get(mvId);
        }
        return null;
    }
}
