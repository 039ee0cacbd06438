/*
 * Implements the user-module entry points behind IUser. Each navigation method builds an Intent
 * for a host activity, BaseTitleFragmentActivity or BaseFragmentActivity, names the fragment to
 * show in the fragment_class_name extra and adds that fragment's arguments. Login and
 * phone-binding calls first try MobileLoginHelper when AppConfig.isKuYin() holds and the helper's
 * getNetStatus returns 0; otherwise they fall back to LoginFragment or BindPhoneFragment. The
 * helper is the state shared across calls: it is fetched in the constructor for the KuYin build
 * and fetched again by any method that finds it null. BaseActivity overloads can deliver a result
 * through an ActivityResultTask, while Context overloads have no result path.
 */
package com.iflytek.kuyin.bizuser.inter;

import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.inter.loginandbind.ILoginHelper;
import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.stats.MVVIPOpenAim;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizuser.base.UserListFragment;
import com.iflytek.kuyin.bizuser.contacts.MvContactsListFragment;
import com.iflytek.kuyin.bizuser.loginandbind.BindPhoneFragment;
import com.iflytek.kuyin.bizuser.loginandbind.CoinLoginFragment;
import com.iflytek.kuyin.bizuser.loginandbind.LoginAndBindHelper;
import com.iflytek.kuyin.bizuser.loginandbind.LoginFragment;
import com.iflytek.kuyin.bizuser.loginandbind.mobilelogin.MobileLoginHelper;
import com.iflytek.kuyin.bizuser.mainpage.UserMainPageFragment;
import com.iflytek.kuyin.bizuser.mainpage.messageboard.LeaveMsgBoardFragment;
import com.iflytek.kuyin.bizuser.messagecenter.MessageCenterFragment;
import com.iflytek.kuyin.bizuser.search.UserSearchResultFragment;
import com.iflytek.kuyin.bizuser.vip.vipcenter.VipCenterFragment;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.dialog.KuyinWaitingDialog;
import com.iflytek.lib.view.inter.ActivityResultTask;

public class UserImpl implements IUser {

    /**
     * Waiting dialog this instance may hold; within this class only dismissWatiDlg touches it.
     */
    private KuyinWaitingDialog mWaitingDialog;

    /**
     * Obtains the helper only in the KuYin build, always passing the application context rather
     * than the caller's context.
     */
    public UserImpl(Context context) {
        if (AppConfig.isKuYin()) {
            this.mMobileLogHelper = MobileLoginHelper.getInstance(context.getApplicationContext());
        }
    }

    /**
     * Set only in the KuYin build; every method that uses it checks for null and fetches it first.
     */
    private MobileLoginHelper mMobileLogHelper;

    @Override
    public void goUserList(Context context, int listType, String queryUserId) {
        // The fragment_class_name extra names the fragment the host activity is asked to show; the
        // list type and the queried user id go with it as bundle arguments for UserListFragment.
        Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name",
                UserListFragment.class.getName());
        intent.putExtra("bundle_arguments_list_type", listType);
        intent.putExtra("bundle_arguments_query_user_id", queryUserId);
        context.startActivity(intent);
    }

    @Override
    public BaseFragment getTalentRankFragment(Context context) {
        // Returns a fresh UserListFragment with no arguments set.
        return new UserListFragment();
    }

    @Override
    public ISearchResultBaseView getUserSearchResultFragment() {
        return UserSearchResultFragment.getInstance();
    }

    @Override
    public void goMessageCenter(Context context, StatsEntryInfo statsEntryInfo) {
        Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
        intent.putExtra("bundle_argument_entry_stats", statsEntryInfo);
        intent.putExtra("activity_theme_white", true);
        intent.putExtra("fragment_class_name",
                MessageCenterFragment.class.getName());
        context.startActivity(intent);
    }

    @Override
    public void goToLeaveMsgBoard(Context context, String leaveUId) {
        Intent intent = LeaveMsgBoardFragment.getLeaveMsgBoardIntent(
                context, leaveUId, 0L, true);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity, such as
        // an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void goUserMainPage(BaseActivity baseActivity, String queryUserId, int requestCode, ActivityResultTask task) {
        Intent intent = new Intent(baseActivity, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name",
                UserMainPageFragment.class.getName());
        intent.putExtra("user_id", queryUserId);
        // The result comes back through task under requestCode.
        baseActivity.startActivityForResult(intent, requestCode, task);
    }

    @Override
    public void goUserMainPage(Context context, String queryUserId) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name",
                UserMainPageFragment.class.getName());
        intent.putExtra("user_id", queryUserId);
        // NEW_TASK is added because this overload may receive a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void goBindPhone(BaseActivity baseActivity, boolean isBindType,
                            boolean needChangeAccount, int requestCode, ActivityResultTask task) {
        // In the KuYin build, a net status of 0 hands binding to MobileLoginHelper and returns.
        // Any other status, or another build, falls through to BindPhoneFragment.
        if (AppConfig.isKuYin()) {
            if (mMobileLogHelper == null) {
                mMobileLogHelper = MobileLoginHelper.getInstance(baseActivity.getApplicationContext());
            }
            int netStatus = mMobileLogHelper.getNetStatus(baseActivity);
            if (netStatus == 0) {
                mMobileLogHelper.bind(baseActivity, null,
                        isBindType, needChangeAccount, requestCode, task);
                return;
            }
        }
        Intent intent = new Intent(baseActivity, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name",
                BindPhoneFragment.class.getName());
        // isBindType is sent as an int: true becomes 1 and false becomes 0.
        intent.putExtra("key_bind_type", isBindType ? 1 : 0);
        intent.putExtra("need_change_account", needChangeAccount);
        baseActivity.startActivityForResult(intent, requestCode, task);
    }

    @Override
    public void goBindPhone(Context context, boolean isBindType, boolean needChangeAccount) {
        if (AppConfig.isKuYin()) {
            if (mMobileLogHelper == null) {
                mMobileLogHelper = MobileLoginHelper.getInstance(context.getApplicationContext());
            }
            int netStatus = mMobileLogHelper.getNetStatus(context);
            if (netStatus == 0) {
                // No activity is available here, so the helper gets null for it, -1 as the request
                // code and no result task.
                mMobileLogHelper.bind(null, context, isBindType, needChangeAccount,
                        -1, null);
                return;
            }
        }
        Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name",
                BindPhoneFragment.class.getName());
        intent.putExtra("key_bind_type", isBindType ? 1 : 0);
        intent.putExtra("need_change_account", needChangeAccount);
        context.startActivity(intent);
    }

    @Override
    public boolean checkMobileLogin(BaseActivity baseActivity, boolean isBindType, int requestCode,
                                    StatsEntryInfo entryStats, RingResItem resItem,
                                    IMobileLoginCallback logCallback, ActivityResultTask resultTask) {
        // Returns true only when a mobile login was actually started. A user who already has a
        // phone number, a non-KuYin build or a net status other than 0 all give false.
        UserMgr mgr = UserMgr.getInstance();
        boolean hasPhone = mgr.hasPhoneNumber();
        if (hasPhone) {
            return false;
        }
        if (AppConfig.isKuYin()) {
            if (mMobileLogHelper == null) {
                mMobileLogHelper = MobileLoginHelper.getInstance(baseActivity.getApplicationContext());
            }
            int netStatus = mMobileLogHelper.getNetStatus(baseActivity);
            if (netStatus == 0) {
                mMobileLogHelper.login(baseActivity, resItem, logCallback);
                return true;
            }
        }
        return false;
    }

    @Override
    public void goLogin(BaseActivity baseActivity, boolean isBindType, int requestCode, ActivityResultTask task) {
        // Same as the five-argument goLogin, with no entry stats.
        goLogin(baseActivity, isBindType, requestCode, null, task);
    }

    private void dismissWatiDlg() {
        // Setting the field to null after dismissing makes a second call do nothing.
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    @Override
    public void goLogin(BaseActivity baseActivity, boolean isBindType,
                        int requestCode, StatsEntryInfo entryStats,
                        ActivityResultTask task) {
        // In the KuYin build with net status 0, the helper's mobile login starts and the method
        // returns; otherwise LoginFragment is opened through goLoginActivity, and entryStats and
        // task are passed on.
        if (AppConfig.isKuYin()) {
            if (mMobileLogHelper == null) {
                mMobileLogHelper =
                        MobileLoginHelper.getInstance(baseActivity.getApplicationContext());
            }
            int netStatus = mMobileLogHelper.getNetStatus(baseActivity);
            if (netStatus == 0) {
                mMobileLogHelper.login(baseActivity, null,
                        isBindType, requestCode, entryStats, task);
                return;
            } else {
                goLoginActivity(baseActivity, null,
                        isBindType, requestCode, entryStats, task);
            }
        } else {
            goLoginActivity(baseActivity, null,
                    isBindType, requestCode, entryStats, task);
        }
    }

    private void goLoginActivity(BaseActivity baseActivity, Context context,
                                 boolean isBindType, int requestCode, StatsEntryInfo entryStats,
                                 ActivityResultTask task) {
        // Prefers baseActivity when both are given; with both null it returns without opening
        // anything.
        Intent intent;
        if (baseActivity != null) {
            intent = new Intent(baseActivity,
                    BaseTitleFragmentActivity.class);
        } else {
            if (context == null) {
                return;
            }
            intent = new Intent(context,
                    BaseTitleFragmentActivity.class);
        }
        intent.putExtra("fragment_class_name",
                LoginFragment.class.getName());
        // The login type is 1 for a bind flow and 0 otherwise.
        intent.putExtra("key_login_type",
                isBindType ? 1 : 0);
        if (entryStats != null) {
            intent.putExtra("statsentryinfo", entryStats);
        }
        if (baseActivity != null) {
            // A result is only requested when there is a task and a positive request code. The
            // Context overload passes -1 and null, and a requestCode of 0 also takes the plain
            // start.
            if (task == null || requestCode <= 0) {
                baseActivity.startActivity(intent);
            } else {
                baseActivity.startActivityForResult(intent, requestCode, task);
            }
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void goLogin(Context context, boolean isBindType) {
        if (AppConfig.isKuYin()) {
            if (mMobileLogHelper == null) {
                mMobileLogHelper = MobileLoginHelper.getInstance(context.getApplicationContext());
            }
            int netStatus = mMobileLogHelper.getNetStatus(context);
            if (netStatus == 0) {
                // The Context path has no activity, request code or task, hence the null, -1 and
                // null arguments.
                mMobileLogHelper.login(null, context, isBindType,
                        -1, null, null);
                return;
            } else {
                goLoginActivity(null, context, isBindType,
                        -1, null, null);
            }
        } else {
            goLoginActivity(null, context, isBindType,
                    -1, null, null);
        }
    }

    @Override
    public void goCoinLogin(BaseActivity baseActivity, int requestCode, ActivityResultTask task) {
        // Coin login always goes straight to CoinLoginFragment, without the mobile-login check
        // that the other login entries make.
        Intent intent = new Intent(baseActivity, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name",
                CoinLoginFragment.class.getName());
        baseActivity.startActivityForResult(intent, requestCode, task);
    }

    @Override
    public ILoginHelper getLoginHelper() {
        // Each call returns a new LoginAndBindHelper; nothing is cached.
        return new LoginAndBindHelper();
    }

    @Override
    public void goVipCenterPage(Context context, StatsEntryInfo statsEntryInfo, MVVIPOpenAim openAim) {
        Intent intent = new Intent(context,
                BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name",
                VipCenterFragment.class.getName());
        // Entry stats and the VIP open aim travel as extras, and NEW_TASK allows a non-Activity
        // context.
        intent.putExtra("bundle_argument_entry_stats", statsEntryInfo);
        intent.putExtra("bundle_arg_aim", openAim);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void goMvContactsList(Context context) {
        // A null context makes this method return without doing anything.
        if(context==null){
            return ;
        }
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", MvContactsListFragment.class.getName());
        context.startActivity(intent);
    }
}
