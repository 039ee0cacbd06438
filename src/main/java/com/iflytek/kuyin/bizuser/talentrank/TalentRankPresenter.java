/*
 * Loads the paged talent ranking list and opens a user's main page when an item is tapped.
 * createReqParams starts at px 0 with cache mode 1 on refresh and otherwise continues from the px
 * of the last list result. requestFirstPage replaces the base behaviour: it always sends a refresh
 * request and routes network results to onRefreshResult or onRefreshFailed. Cached results go to
 * onLoadCacheResult only when the caller asks for them. When the user page returns, a changed like
 * state is written back to the tapped User and that row is refreshed.
 */
package com.iflytek.kuyin.bizuser.talentrank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizuser.base.AbstractUserBasePresenter;
import com.iflytek.kuyin.bizuser.talentrank.request.QueryTalentParams;
import com.iflytek.kuyin.service.entity.QueryTalentRequestProtobuf;
import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class TalentRankPresenter extends AbstractUserBasePresenter {
    public TalentRankPresenter(Context context, BaseActivity baseActivity, IBaseListView baseListView, StatsLocInfo
            loginInfo) {
        super(context, baseActivity, baseListView, loginInfo);
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        QueryTalentRequestProtobuf.QueryTalentRequest.Builder builder = QueryTalentRequestProtobuf.QueryTalentRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        if (isRefresh) {
            builder.setPx(0);
        } else {
            // Non-refresh requests read mListResult, so a list result must already be held when
            // one is built.
            builder.setPx(mListResult.px);
        }
        QueryTalentParams requestParams = new QueryTalentParams(builder.build());
        if (isRefresh) {
            // Cache mode 1 is set only for the first page; later pages are built without it.
            requestParams.setCacheMode(1);
        }
        return requestParams;
    }

    @Override
    public void requestFirstPage(boolean isFromCacheFirst) {
        // The request handle is stored in mRefreshRequest, replacing any earlier one. The isCache
        // argument passed to createReqParams is always false here.
        mRefreshRequest = KuYinRequestAPI.getInstance().request(createReqParams(true, false)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult requestResult) {
                onRefreshResult(requestResult);
            }

            @Override
            public void onRequestFailed(int requestCode, String message) {
                onRefreshFailed(requestCode, message);
            }
        }, new OnCacheListener<BaseResult>() {
            @Override
            public void onCacheResult(BaseResult requestResult) {
                // When isFromCacheFirst is false, the cached copy is dropped and only the network
                // callbacks fill the list. When it is true, the cached result also goes to
                // onLoadCacheResult.
                if (!isFromCacheFirst) {
                    return;
                }
                // This cast relies on QueryTalentParams producing list results.
                onLoadCacheResult((BaseListResult) requestResult);
            }
        });
    }

    @Override
    public void onUserPageClick(final int position, final User user) {
        if (user == null) {
            return;
        }
        IUser iUser = Router.getInstance().getUserImpl();
        if (iUser == null) {
            return;
        }
        // mContext is cast to BaseActivity, so this presenter must be built with a BaseActivity as
        // its context for item clicks to work. The result of the opened page comes back through
        // the ActivityResultTask below.
        iUser.goUserMainPage((BaseActivity) mContext, user.usid, 101, new ActivityResultTask() {
            @Override
            public void execute(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // The current isLiked is the default, so a result without the extra counts as
                    // unchanged. For example, isLiked true with the extra false flips the field
                    // and refreshes the row, while true with true does nothing.
                    boolean isLike = data.getBooleanExtra("BUNDLE_ARG_IS_LIKED", user.isLiked);
                    if (isLike != user.isLiked) {
                        // The User in the list is updated in place, then the view is asked to
                        // refresh the row at position + 1, one past the clicked position.
                        user.isLiked = isLike;
                        ((IBaseListView) mBaseView).onRefreshItem(position + 1);
                    }
                }
            }
        });
    }
}
