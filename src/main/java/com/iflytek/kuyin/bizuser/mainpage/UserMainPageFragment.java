/*
 * Shows one user's main page and hands every action to UserMainPagePresenter, which is created in
 * onCreateView. requestOrLoadData asks the presenter for the user named by the "user_id" argument.
 * The package-private show and update methods fill the page and switch between the content view
 * and the empty view. The follow box takes its checked state from the store callbacks, and a tap
 * on the empty view asks again.
 */
package com.iflytek.kuyin.bizuser.mainpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.view.BaseFragment;

/**
 * A user's main page (argument "user_id"): head, name, signature, VIP tags, work, fans and
 * leave-message counts; fans, follows and the leave-message board open from it, and the follow box
 * follows the user.
 */
public class UserMainPageFragment extends BaseFragment implements View.OnClickListener, IStoreView {
    private UserMainPagePresenter mMainPagePresenter;
    private View mContentView, mEmptyView, mBackView;
    private SimpleDraweeView mHeadSdv;
    private TextView mNameTv, mSignTv, mVipTv, mWorksTv, mFansTv, mFollowTv, mLeaveMsgTv, mEmptyTv;
    private CheckBox mFollowCb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.biz_user_main_page, container, false);
        mContentView = root.findViewById(R.id.main_page_content);
        mEmptyView = root.findViewById(R.id.main_page_empty);
        mEmptyTv = root.findViewById(R.id.main_page_empty_tv);
        mHeadSdv = root.findViewById(R.id.user_head_sdv);
        mNameTv = root.findViewById(R.id.user_name_tv);
        mSignTv = root.findViewById(R.id.user_sign_tv);
        mVipTv = root.findViewById(R.id.user_vip_tv);
        mWorksTv = root.findViewById(R.id.user_works_tv);
        mFansTv = root.findViewById(R.id.user_fans_tv);
        mFollowTv = root.findViewById(R.id.user_follow_tv);
        mLeaveMsgTv = root.findViewById(R.id.user_leave_msg_tv);
        mFollowCb = root.findViewById(R.id.cb_user_follow);
        mBackView = root.findViewById(R.id.back_iv);
        // All six views send taps to onClick, which tells them apart by identity.
        for (View v : new View[]{mBackView, mFansTv, mFollowTv, mLeaveMsgTv, mFollowCb, mEmptyView}) {
            v.setOnClickListener(this);
        }
        // Created here, so requestOrLoadData and onClick depend on onCreateView having run.
        mMainPagePresenter = new UserMainPagePresenter(getActivity(), this);
        return root;
    }

    @Override
    protected void requestOrLoadData() {
        // Without arguments, the presenter gets a null id.
        mMainPagePresenter.requestMainPageInfo(getArguments() == null ? null : getArguments().getString("user_id"));
    }

    void showUserDetailView(User user) {
        // A null user leaves the page as it was, whether empty or not.
        if (user == null) {
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        FrescoHelper.loadImage(mHeadSdv, user.usrPic);
        mNameTv.setText(user.usrName);
        mSignTv.setText(user.userSign);
        mWorksTv.setText(getString(R.string.biz_user_main_page_works, user.getWorkCount()));
        mFansTv.setText(getString(R.string.biz_user_main_page_fans, user.fansCount));
        // The follow text is a fixed string with no count, unlike the works and fans texts.
        mFollowTv.setText(R.string.biz_user_main_page_follow);
        updateLeaveMsgCount(user.leaveMsgCount);
        mFollowCb.setChecked(user.isLiked);
    }

    void refreshUserVipTag(boolean isDiyVip, boolean isMvVip) {
        // Hidden when neither flag is set, in which case the text chosen below is not seen.
        mVipTv.setVisibility(isDiyVip || isMvVip ? View.VISIBLE : View.GONE);
        // Both flags give the two-label text, isDiyVip alone gives its own label, and the
        // remaining visible case, isMvVip alone, gives the video label.
        mVipTv.setText(isDiyVip && isMvVip ? "彩铃会员 视频彩铃会员" : isDiyVip ? "彩铃会员" : "视频彩铃会员");
    }

    void showEmptyView(boolean isNetError) {
        mContentView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // A network error and any other load failure get different tips.
        mEmptyTv.setText(isNetError ? R.string.lib_view_net_fail_tip : R.string.lib_view_load_fail_tip);
    }

    void updateLeaveMsgCount(long count) {
        mLeaveMsgTv.setText(getString(R.string.biz_user_main_page_leave_msg, count));
    }

    @Override
    public boolean onBackPressed() {
        mMainPagePresenter.onBackPressed();
        // Always consumes back; the presenter decides what back does.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            onBackPressed();
        } else if (v == mFansTv) {
            mMainPagePresenter.onClickFansUserView();
        } else if (v == mFollowTv) {
            mMainPagePresenter.onClickFollowedUserView();
        } else if (v == mLeaveMsgTv) {
            mMainPagePresenter.onClickLeaveMsgView();
        } else if (v == mFollowCb) {
            // A CheckBox flips itself before its click listener runs, so this toggle puts it back;
            // the box changes only when a store callback reports the result.
            mFollowCb.toggle();
            mMainPagePresenter.onClickFollowUser(this);
        } else if (v == mEmptyView) {
            // A tap on the empty view retries the same request.
            requestOrLoadData();
        }
    }

    @Override
    public void onChangeStoreStatus(boolean isStored) {
        mFollowCb.setChecked(isStored);
    }

    @Override
    public void onStoreResult(boolean isSuccess, int result) {
        toast(isSuccess ? R.string.core_biz_follow_success : R.string.core_biz_follow_failed);
        // A successful follow checks the box and a failed one unchecks it; after an unfollow the
        // reverse holds.
        mFollowCb.setChecked(isSuccess);
    }

    @Override
    public void onUnStoreResult(boolean isSuccess, int result) {
        toast(isSuccess ? R.string.core_biz_unfollow_success : R.string.core_biz_unfollow_failed);
        mFollowCb.setChecked(!isSuccess);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that comes before onCreateView has made the presenter.
        if (mMainPagePresenter != null) {
            mMainPagePresenter.onDestroy();
        }
    }
}
