/*
 * Builds paged user-search requests and shows a cancellable waiting dialog for each first-page
 * search. The fragment sets the search word with setSearchParams and then calls requestFirstPage,
 * which creates a fresh mSsid before handing off to the base presenter. createReqParams sends
 * mSsid with px 0 on refresh. For later pages it copies px and ssid from the last
 * SearchUserResult. Both the success and failure refresh callbacks close the dialog before passing
 * the result on.
 */
package com.iflytek.kuyin.bizuser.search;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.base.AbstractUserBasePresenter;
import com.iflytek.kuyin.bizuser.search.request.SearchUserParams;
import com.iflytek.kuyin.bizuser.search.request.SearchUserResult;
import com.iflytek.kuyin.service.entity.SearchUserRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.UUID;

public class UserSearchResultPresenter extends AbstractUserBasePresenter {
    private String mSearchString;
    /**
     * This value is regenerated on every requestFirstPage and is sent only on refresh or while no
     * list result is held.
     */
    private String mSsid;

    public UserSearchResultPresenter(Context context, BaseActivity baseActivity, IBaseListView baseListView, StatsLocInfo
            locInfo) {
        super(context, baseActivity, baseListView, locInfo);
    }

    public void setSearchParams(String searchString) {
        mSearchString = searchString;
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        SearchUserRequestProtobuf.SearchUserRequest.Builder builder = SearchUserRequestProtobuf.SearchUserRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setF(SearchUserParams.FAULT_TOLERANT);
        if (isRefresh) {
            builder.setPx(0);
            builder.setSsid(mSsid);
        } else {
            // Without a previous result there is nothing to continue from, so a non-refresh
            // request starts at px 0 like a refresh.
            if (mListResult != null) {
                builder.setPx(mListResult.px);
                // This relies on mListResult having come from SearchUserParams.parseResult, which
                // returns a SearchUserResult.
                builder.setSsid(((SearchUserResult) mListResult).ssid);
            } else {
                builder.setPx(0);
                builder.setSsid(mSsid);
            }
        }
        // The page size is fixed at 20 for every request, and the word stored by setSearchParams
        // is sent as w.
        builder.setPs(20);
        builder.setW(mSearchString);
        builder.setSt(SearchUserParams.SEARCH_TYPE_TEXT);
        return new SearchUserParams(builder.build());
    }


    @Override
    public void requestFirstPage(boolean isFirstPage) {
        mBaseView.showWaitingDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog cancels whatever request mRefreshRequest holds at that
                // moment.
                mRefreshRequest.cancel();
            }
        }, mContext.getString(R.string.lib_view_search_searching));
        // A random UUID with its hyphens removed turns 36 characters into 32 hex digits, so
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000. It is set
        // before super.requestFirstPage, so refresh parameters built from here on carry the new
        // value.
        mSsid = UUID.randomUUID().toString().replace("-", "");
        super.requestFirstPage(isFirstPage);
    }

    @Override
    protected void onRefreshResult(BaseResult requestResult) {
        // The dialog is dismissed before delegating in both callbacks, so it closes whether the
        // search succeeds or fails.
        mBaseView.dismissWaitingDialog();
        super.onRefreshResult(requestResult);
    }

    @Override
    protected void onRefreshFailed(int requestCode, String message) {
        mBaseView.dismissWaitingDialog();
        super.onRefreshFailed(requestCode, message);
    }
}
