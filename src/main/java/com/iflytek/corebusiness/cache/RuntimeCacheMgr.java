/*
 * Holds process-wide data in one eagerly created singleton: a ConcurrentHashMap for arbitrary
 * key-value pairs, plus plain fields for search and recommendation data. The map can be used from
 * any thread but rejects null values, which is why put turns a null into a remove. The other
 * fields are plain references with no synchronization, so the last setter wins. The random getters
 * shuffle a copy, so the stored lists keep their order.
 */
package com.iflytek.corebusiness.cache;

import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.model.biz.MVVipDiscountAct;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.colres.QueryColResDetailResult;
import com.iflytek.corebusiness.request.colres.QueryColRingsResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的运行时缓存：通用的 key→对象，以及搜索、推荐等页面的数据，进程结束即失效
 */
public class RuntimeCacheMgr {
    private static final RuntimeCacheMgr sInstance = new RuntimeCacheMgr();
    private final Map<String, Object> mCache = new ConcurrentHashMap<>();
    private ArrayList<Word> mSearchHotWords;
    private List<MVSimple> mGrayRecommendMVList;
    private List<RingResItem> mSearchRingEmptyList;
    private QueryColRingsResult mSearchColRingsResult;
    private QueryColResDetailResult mSearchColResDetailResult;
    private MVVipDiscountAct mMVVipAct;

    public static RuntimeCacheMgr getInstance() {
        return sInstance;
    }

    /**
     * value为null时移除key
     */
    public void put(String key, Object value) {
        if (value == null) {
            mCache.remove(key);
        } else {
            mCache.put(key, value);
        }
    }

    public Object get(String key) {
        return mCache.get(key);
    }

    public void remove(String key) {
        mCache.remove(key);
    }

    public ArrayList<Word> getSearchHotWords() {
        return mSearchHotWords;
    }

    public void setSearchHotWords(ArrayList<Word> words) {
        mSearchHotWords = words;
    }

    public void setGrayRecommendMVList(List<MVSimple> list) {
        mGrayRecommendMVList = list;
    }

    /**
     * 从灰色（无版权）视频的推荐列表中随机取至多count个；无缓存时返回null
     */
    public List<MVSimple> getRandomGrayRecommendMVList(int count) {
        return random(mGrayRecommendMVList, count);
    }

    public void setSearchRingEmptyRecomList(List<RingResItem> list) {
        mSearchRingEmptyList = list;
    }

    /**
     * 搜索无结果时的补位铃声，随机取至多count个；无缓存时返回null
     */
    public List<RingResItem> getRandomSearchRingEmptyList(int count) {
        return random(mSearchRingEmptyList, count);
    }

    public QueryColRingsResult getSearchColRingsResult() {
        return mSearchColRingsResult;
    }

    public void setSearchColRingsResult(QueryColRingsResult result) {
        mSearchColRingsResult = result;
    }

    public QueryColResDetailResult getSearchColResDetailResult() {
        return mSearchColResDetailResult;
    }

    public void setSearchColResDetailResult(QueryColResDetailResult result) {
        mSearchColResDetailResult = result;
    }

    /**
     * 登录状态等变化后清除搜索页的推荐数据（热搜榜）
     */
    public void clearSearchRecomResult() {
        // Only these two results are dropped; the hot words and the recommendation lists stay
        // cached.
        mSearchColRingsResult = null;
        mSearchColResDetailResult = null;
    }

    public MVVipDiscountAct getMVVipAct() {
        return mMVVipAct;
    }

    /**
     * Copies before shuffling so the cached list is never reordered, then copies the sublist so
     * callers get an independent list. A count above the size returns every item in random order;
     * for example, 5 items with count 3 gives 3 of them. A count of 0 gives an empty list rather
     * than null, and a negative count makes subList throw.
     */
    private static <T> List<T> random(List<T> list, int count) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<T> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        return new ArrayList<>(copy.subList(0, Math.min(count, copy.size())));
    }
}
