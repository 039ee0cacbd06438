/*
 * Result of the recommended-user query, shown in the feed as type 4 with no ad. getRecomUserTeam
 * cuts three-user groups from the full list and moves a cursor kept on this object, so each call
 * yields the next batch.
 */
package com.iflytek.ringres.recommend.request;

import android.view.View;

import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.recommend.IRecommendData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.ringres.recommend.RecommendTabUtil;

import java.util.ArrayList;

public class QueryRecmUserResult extends BaseResult implements IRecommendData {
    private static final long serialVersionUID = 5073688233926865186L;
    public String id;
    public ArrayList<User> users;

    /**
     * Position of the next user to show; it wraps to 0 at the end of users.
     */
    private int mUserStartIndex = 0;
    public boolean showReplace = true;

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
        return 4;
    }

    public QueryRecmUserResult getRecomUserTeam(boolean isShowHint) {
        if (isShowHint) {
            // A true flag restarts the rotation from the first user.
            mUserStartIndex = 0;
        }
        if (RecommendTabUtil.isValidRecomUserResult(this)) {
            QueryRecmUserResult queryRecmUserResult = new QueryRecmUserResult();
            // Exactly three users are shared as they are, with no change-batch option.
            if (ListUtils.size(users) == 3) {
                queryRecmUserResult.showReplace = false;
                queryRecmUserResult.users = users;
            } else {
                queryRecmUserResult.showReplace = true;
                queryRecmUserResult.users = new ArrayList<>();
                int size = users.size();
                // Takes three users in a circle, e.g. 5 users starting at 3 gives 3, 4, 0 and
                // leaves the cursor at 1; with 2 users starting at 0 it gives 0, 1, 0.
                for (int i = 0; i < 3; i++) {
                    queryRecmUserResult.users.add(users.get(mUserStartIndex));
                    mUserStartIndex++;
                    if (mUserStartIndex == size) {
                        mUserStartIndex -= size;
                    }
                }
            }
            return queryRecmUserResult;
        }
        return null;
    }

    @Override
    public boolean canCache() {
        return super.canCache() && ListUtils.isNotEmpty(users);
    }
}
