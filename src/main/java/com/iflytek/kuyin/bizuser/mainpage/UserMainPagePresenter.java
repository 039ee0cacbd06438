/*
 * Loads and shows one user's profile page and handles the page's clicks. requestMainPageInfo shows
 * the locally stored user at once when the usid is the logged-in user's, then queries the server
 * by usid. mMainPageInfoListener stores the result in mUser, caches it, and refreshes the
 * fragment. mUser is the state the rest of the class shares: every click handler, the back-press
 * result and the work counters do nothing useful until it is set. onDestroy cancels the pending
 * query and any follow request.
 */
package com.iflytek.kuyin.bizuser.mainpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.helper.reqestmergeuserinfo.UserInfoMergeAPI;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QueryUserByIdParams;
import com.iflytek.corebusiness.request.biz.QueryUserByTokenResult;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.corebusiness.store.StoreUserPresenter;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.mainpage.messageboard.LeaveMsgBoardFragment;
import com.iflytek.kuyin.service.entity.QueryUserRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;

/**
 * 个人中心的操作控制器
 */
class UserMainPagePresenter {
    private static final String TAG = "UserMainPagePresenter";
    private Context mContext;
    /**
     * Null until the local user or a successful response fills it; once set, later failures never
     * clear it or replace the page with the empty view.
     */
    private User mUser;
    private UserMainPageFragment mMainPageView;
    /**
     * Used as the request code both for the login screen and for opening the message board.
     */
    public static final int REQUEST_CODE_LOGIN = 1;
    private BaseRequest mQueryUserInfoReq;
    /**
     * 关注收藏粉丝控制器
     */
    private StoreUserPresenter mStorePresenter;
    /**
     * 查询用户信息回调
     */
    private OnRequestListener<BaseResult> mMainPageInfoListener = new OnRequestListener<BaseResult>() {

        @Override
        public void onResponse(BaseResult baseResult) {
            // Dismissed before any check, so the waiting dialog closes on every return path,
            // including a null result.
            mMainPageView.dismissWaitingDialog();
            if (baseResult == null) {
                return;
            }
            if (baseResult.requestSuccess()) {
                mUser = ((QueryUserByTokenResult) baseResult).user;
                if (mUser == null) {
                    Logger.log().e(TAG, "接口返回有问题: user为空");
                    return;
                }
                //缓存用户信息
                UserInfoMergeAPI.getInstance().putUser(mUser);
                // The stored login info is overwritten only when the profile belongs to the
                // logged-in user; the emptiness check keeps a logged-out state from matching.
                if(StringUtil.isNotEmpty(UserMgr.getInstance().getUsId()) &&
                        UserMgr.getInstance().getUsId().equals(mUser.usid)) {
                    UserMgr.getInstance().saveUserInfo(mContext, mUser, false);
                }
                //显示界面
                mMainPageView.showUserDetailView(mUser);
                // For the user's own page the VIP flags come from the local UserBizInfo; for
                // anyone else they come from the returned user.
                if (TextUtils.equals(mUser.usid, UserMgr.getInstance().getUsId())) {
                    mMainPageView.refreshUserVipTag(UserBizInfo.getInstance().isDiyUser(), UserBizInfo.getInstance().isMVVip());
                } else {
                    mMainPageView.refreshUserVipTag(mUser.diyvip, mUser.mvvip);
                }
            } else {
                // A failed result keeps whatever is already shown, for example the local user set
                // in requestMainPageInfo; only a page with no data falls back to the empty view
                // and toast.
                if (mUser != null) {
                    return;
                }
                mMainPageView.showEmptyView(false);
                Toast.makeText(mContext, "用户信息查询失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestFailed(int errorCode, String failedDesc) {
            mMainPageView.dismissWaitingDialog();
            if (mUser != null) {
                return;
            }
            // Error code -2 selects the true variant of the empty view; any other code selects the
            // false variant.
            if (errorCode == -2) {
                mMainPageView.showEmptyView(true);
            } else {
                mMainPageView.showEmptyView(false);
            }
        }
    };

    UserMainPagePresenter(Context context, UserMainPageFragment view) {
        mContext = context;
        mMainPageView = view;
    }

    /**
     * 请求用户信息
     */
    void requestMainPageInfo(String usid) {
        mMainPageView.showWaitingDialog();
        // Showing the stored user before the request returns means your own profile stays visible
        // even if the query fails.
        if (TextUtils.equals(usid, UserMgr.getInstance().getUsId())) {
            mUser = UserMgr.getInstance().getUser();
            mMainPageView.showUserDetailView(mUser);
        }
        QueryUserRequestProtobuf.QueryUserRequest.Builder queryBuilder = QueryUserRequestProtobuf.QueryUserRequest.newBuilder();
        queryBuilder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        queryBuilder.setQdusid(usid);
        QueryUserByIdParams queryUserParams = new QueryUserByIdParams(queryBuilder.build());
        // The request handle is kept so onDestroy can cancel it.
        mQueryUserInfoReq = KuYinRequestAPI.getInstance().request(queryUserParams).enqueue(mMainPageInfoListener, null);
    }

    void onDestroy() {
        if (mQueryUserInfoReq != null)
            mQueryUserInfoReq.cancel();
        if (mStorePresenter != null) {
            mStorePresenter.cancelStoreRequest();
        }
    }

    void onClickFansUserView() {
        if (mUser != null) {
            if(Router.getInstance().getUserImpl() != null) {
                // The list type passed here is 2; the followed list in onClickFollowedUserView
                // passes 3.
                Router.getInstance().getUserImpl().goUserList(mMainPageView.getContext(),2,mUser.usid);
            }
        } else {
            Logger.log().e(TAG, "进入用户粉丝页面: 数据异常");
        }
    }

    void onClickLeaveMsgView() {
        if (mUser != null) {
            // getLeaveMsgBoardIntent returns null for a blank usid, and false for the last
            // argument keeps the count in the board's title.
            final Intent intent = LeaveMsgBoardFragment.getLeaveMsgBoardIntent(mContext,
                    mUser.usid, mUser.leaveMsgCount, false);
            ((BaseActivity) mMainPageView.getActivity()).startActivityForResult(intent,
                    REQUEST_CODE_LOGIN, new ActivityResultTask() {
                        @Override
                        public void execute(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                // The board returns its latest count; if the extra is missing, the
                                // current count is kept. For example, 5 plus one posted message
                                // comes back as 6.
                                long commentCount = data.getLongExtra(LeaveMsgBoardFragment.EXTRA_COMMENT_COUNT, mUser.leaveMsgCount);
                                mUser.leaveMsgCount = commentCount;
                                mMainPageView.updateLeaveMsgCount(commentCount);
                            }
                        }
                    });
        }
    }

    void onClickFollowedUserView() {
        if (mUser == null) {
            Logger.log().e(TAG, "进入用户关注页: 数据异常");
            return;
        }
        if(Router.getInstance().getUserImpl() != null) {
            Router.getInstance().getUserImpl().goUserList(mMainPageView.getContext(),3,mUser.usid);
        }
    }

    public void onClickFollowUser(IStoreView storeView) {
        // When the user is not logged in, login runs first, and the follow happens only if login
        // returns RESULT_OK. mContext must be a BaseActivity for this cast.
        if (UserMgr.getInstance().isLogin()) {
            doFollow(storeView);
        } else {
            IUser iuser = Router.getInstance().getUserImpl();
            if (iuser != null) {
                iuser.goLogin((BaseActivity)mContext,false, REQUEST_CODE_LOGIN, (resultCode, data) -> {
                    if (resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    doFollow(storeView);
                });
            }
        }
    }

    private void doFollow(IStoreView storeView) {
        // Created lazily so that onDestroy only cancels a presenter that actually exists.
        if (mStorePresenter == null) {
            mStorePresenter = new StoreUserPresenter();
        }
        if (mUser == null) {
            Toast.makeText(mContext, R.string.lib_view_network_exception_retry_later, Toast.LENGTH_SHORT).show();
        } else {
            mStorePresenter.clickStore(mContext, mUser, storeView);
        }
    }

    public void onBackPressed() {
        // The like state is returned to the caller only when the user was loaded; the activity
        // finishes either way.
        if (mUser != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("BUNDLE_ARG_IS_LIKED", mUser.isLiked);
            mMainPageView.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        }
        mMainPageView.getActivity().finish();
    }

    /**
     * 计算个人作品数量
     *
     * @param type  作品类型 1:视频彩铃 2:彩铃
     * @param value 操作数量
     */
    public int calcUserWorkCount(int type, int value) {
        // Adds value to the chosen counter and clamps it at zero. For example, diyMVCount 3 with
        // value -5 gives -2, which is stored and returned as 0. An unknown type changes nothing
        // and returns 0.
        if (mUser == null) {
            return 0;
        }
        if (type == 1) {
            mUser.diyMVCount += value;
            if (mUser.diyMVCount < 0) {
                mUser.diyMVCount = 0;
            }
            return mUser.diyMVCount;
        } else if (type == 2) {
            mUser.diyRingCount += value;
            if (mUser.diyRingCount < 0) {
                mUser.diyRingCount = 0;
            }
            return mUser.diyRingCount;
        }
        return 0;
    }
}
