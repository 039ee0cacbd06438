/*
 * Builds the paged query for a given user's fans, handing AbstractUserBasePresenter a new
 * QueryUserFansParams each time it asks for request parameters. It follows the same steps as the
 * followed-users presenter but uses the fans request type.
 */
package com.iflytek.kuyin.bizuser.fansandfollow;

import android.content.Context;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizuser.base.AbstractUserBasePresenter;
import com.iflytek.kuyin.bizuser.fansandfollow.request.QueryUserFansParams;
import com.iflytek.kuyin.service.entity.QueryFansRequestProtobuf;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class UserFansPresenter extends AbstractUserBasePresenter {
    /**
     * Id of the user whose fans are listed, fixed at construction and sent with every page.
     */
    private String mQueryUsid;

    public UserFansPresenter(Context ctx,
                             BaseActivity baseActivity,
                             String usid,
                             IBaseListView baseListView,
                             StatsLocInfo locInfo) {
        super(ctx, baseActivity, baseListView, locInfo);
        this.mQueryUsid = usid;
    }

    @Override
    public QueryUserFansParams createReqParams(boolean isRefresh, boolean isCache) {
        QueryFansRequestProtobuf.QueryFansRequest.Builder builder =
                QueryFansRequestProtobuf.QueryFansRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setQdusid(mQueryUsid);
        // px from the previous result is sent only when loading a further page, never on refresh
        // or before the first result.
        if (!isRefresh && mListResult != null) {
            builder.setPx(mListResult.px);
        }
        return new QueryUserFansParams(builder.build());
    }
}
