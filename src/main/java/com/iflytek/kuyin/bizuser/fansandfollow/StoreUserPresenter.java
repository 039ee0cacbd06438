/*
 * Builds the paged query for the list of users that a given user follows. Each time
 * AbstractUserBasePresenter asks for request parameters, it gets a new QueryStoreUserParams.
 */
package com.iflytek.kuyin.bizuser.fansandfollow;

import android.content.Context;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizuser.base.AbstractUserBasePresenter;
import com.iflytek.kuyin.bizuser.fansandfollow.request.QueryStoreUserParams;
import com.iflytek.kuyin.service.entity.QueryStoreUserRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class StoreUserPresenter extends AbstractUserBasePresenter {
    /**
     * Id of the user whose followed list is queried; it is set once in the constructor and sent on
     * every request.
     */
    private String mQueryUsid;

    public StoreUserPresenter(Context ctx,
                              BaseActivity baseActivity,
                              String usid,
                              IBaseListView baseListView,
                              StatsLocInfo locInfo) {
        super(ctx, baseActivity, baseListView, locInfo);
        this.mQueryUsid = usid;
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        QueryStoreUserRequestProtobuf.QueryStoreUserRequest.Builder builder =
                QueryStoreUserRequestProtobuf.QueryStoreUserRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setQdusid(mQueryUsid);
        // Only a follow-up page sends px, copied from the last list result; on refresh, or before
        // any result exists, px is left unset.
        if (!isRefresh && mListResult != null) {
            builder.setPx(mListResult.px);
        }
        return new QueryStoreUserParams(builder.build());
    }
}
