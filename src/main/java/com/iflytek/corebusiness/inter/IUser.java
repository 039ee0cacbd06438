/*
 * Contract of the user module: navigation to user lists, user pages, the message centre, bind and
 * login screens, plus a login helper and search and rank fragments. Overloads that take a
 * BaseActivity, a request code and an ActivityResultTask pair the screen with a result handler,
 * while the Context overloads take none of these.
 */
package com.iflytek.corebusiness.inter;

import android.content.Context;

import com.iflytek.corebusiness.inter.loginandbind.ILoginHelper;
import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.stats.MVVIPOpenAim;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.inter.ActivityResultTask;

/**
 * 用户模块对外接口：登录、绑定、用户主页、消息中心、会员中心
 */
public interface IUser {
    void goUserList(Context context, int listType, String queryUserId);

    BaseFragment getTalentRankFragment(Context context);

    ISearchResultBaseView getUserSearchResultFragment();

    void goMessageCenter(Context context, StatsEntryInfo statsEntryInfo);

    void goToLeaveMsgBoard(Context context, String leaveUId);

    void goUserMainPage(BaseActivity baseActivity, String queryUserId, int requestCode, ActivityResultTask task);

    void goUserMainPage(Context context, String queryUserId);

    /**
     * goBindPhone has the same pair of forms, both taking isBindType and needChangeAccount.
     */
    void goBindPhone(BaseActivity baseActivity, boolean isBindType, boolean needChangeAccount, int requestCode, ActivityResultTask task);

    void goBindPhone(Context context, boolean isBindType, boolean needChangeAccount);

    /**
     * @return true 时已由一键登录接管
     */
    boolean checkMobileLogin(BaseActivity baseActivity, boolean isBindType, int requestCode, StatsEntryInfo entryStats,
                             RingResItem resItem, IMobileLoginCallback logCallback, ActivityResultTask resultTask);

    /**
     * There are three goLogin overloads: one with result handling, one with result handling and
     * entry stats, and a Context form with neither.
     */
    void goLogin(BaseActivity baseActivity, boolean isBindType, int requestCode, ActivityResultTask task);

    void goLogin(BaseActivity baseActivity, boolean isBindType, int requestCode, StatsEntryInfo entryStats, ActivityResultTask task);

    void goLogin(Context context, boolean isBindType);

    /**
     * Coin login offers only the result-handling form.
     */
    void goCoinLogin(BaseActivity baseActivity, int requestCode, ActivityResultTask task);

    ILoginHelper getLoginHelper();

    void goVipCenterPage(Context context, StatsEntryInfo statsEntryInfo, MVVIPOpenAim openAim);

    void goMvContactsList(Context context);

    /**
     * 一键登录结果：0 失败，1 成功
     */
    interface IMobileLoginCallback {
        void onMobileLoginResult(int result);
    }
}
