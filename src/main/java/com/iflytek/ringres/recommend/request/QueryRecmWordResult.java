/*
 * Result of the recommended-word query, shown as feed type 3 with no ad. getWordBySize hands out
 * consecutive slices of words and advances a public cursor, so each later call continues where the
 * last one stopped.
 */
package com.iflytek.ringres.recommend.request;

import android.view.View;

import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.model.recommend.IRecommendData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.ringres.recommend.RecommendTabUtil;

import java.util.ArrayList;

public class QueryRecmWordResult extends BaseResult implements IRecommendData {
    private static final long serialVersionUID = 6659086044600977661L;
    public ArrayList<Word> words;
    public String id;
    public int mWordStartIndex = 0;
    public int mRecLoc; //推荐坑位

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public INativeAd getNativeAd() {
        return null;
    }

    @Override
    public int getType() {
        return 3;
    }

    public QueryRecmWordResult getWordBySize(int size) {
        if (RecommendTabUtil.isValidRecomWordResult(this)) {
            int listSize = ListUtils.size(words);
            int validSize = size;
            // When size words do not fit, a request for 8 falls back to 4 and any other size
            // returns null. With 10 words, cursor 0 and size 8, words 0 to 7 are returned and the
            // cursor moves to 8. The next size-8 call tries 4, and since 8 plus 4 exceeds 10, it
            // returns null. The cursor is never reset here.
            if (mWordStartIndex + size > listSize) {
                if (size == 8) {
                    validSize = size - 4;
                    if (mWordStartIndex + validSize > listSize) {
                        return null;
                    }
                } else {
                    return null;
                }

            }
            QueryRecmWordResult recmWordResult = new QueryRecmWordResult();
            recmWordResult.words = new ArrayList<>();
            // addAll copies the slice into a new list, so the returned result does not depend on
            // this object's list.
            recmWordResult.words.addAll(words.subList(mWordStartIndex, mWordStartIndex + validSize));
            mWordStartIndex += validSize;
            return recmWordResult;
        }
        return null;
    }

    @Override
    public boolean canCache() {
        return super.canCache() && ListUtils.isNotEmpty(words);
    }
}
