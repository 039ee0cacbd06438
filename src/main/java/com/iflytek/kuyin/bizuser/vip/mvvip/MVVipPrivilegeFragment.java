/*
 * Shows the MV membership privilege page as a web view and lets a member unsubscribe through the
 * right-hand title text. onCreate reads the entry stats from the arguments, builds the presenter
 * with them and logs a page event. initView shows the unsubscribe text only for current members,
 * and clicking it opens a confirm dialog whose OK hands the unsubscribe to the presenter. The
 * presenter calls back showMVVIPStatusChangeView, which sets the hosting activity's result to OK.
 * onDestroy cancels any request still pending and drops the presenter.
 */
package com.iflytek.kuyin.bizuser.vip.mvvip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.CustomAskDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * MV会员权益页面
 */
public class MVVipPrivilegeFragment extends WebViewFragment implements View.OnClickListener, MVVipContract.IMVVipView {

    private StatsEntryInfo mEntryInfo;
    private MVVipPresenterImpl mMVVipPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Entry stats may be absent; mEntryInfo then stays null and is passed as null to the
            // presenter and to every stats event.
            mEntryInfo = (StatsEntryInfo) bundle.getSerializable("bundle_argument_entry_stats");
        }
        // The host activity is cast to BaseActivity, so this fragment must be hosted by one.
        mMVVipPresenter = new MVVipPresenterImpl(getContext(), (BaseActivity) getActivity(), this);
        mMVVipPresenter.setStatInfo(null, null, mEntryInfo, null, 0L, 0L);
        // 打点
        Map<String, String> extMap = new HashMap<>();
        StatsHelper.addLoginStatus(extMap);
        // The membership status is added to the event only for users with a phone number.
        if (UserMgr.getInstance().hasPhoneNumber()) {
            extMap.put("d_videovipstat", mMVVipPresenter.getMVVipStatus());
        }
        StatsHelper.onOptPageEvent("FT37008", extMap, mEntryInfo);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Members who still need to register are treated like non-members and get no unsubscribe
        // entry.
        if (UserBizInfo.getInstance().isMVVip() && !UserBizInfo.getInstance().needRegistMVVip()) {
            mRightTv.setVisibility(View.VISIBLE);
        } else {
            mRightTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickRightView() {
        // 退订继续享受多少天，再订购的话还有多少天
        String content = getString(R.string.biz_user_mvvip_unsubscribe_confirm_content1);
        // Falls back to the generic confirm text unless the user is a member whose remaining-days
        // string is non-empty; in that case the string is formatted into the other message.
        if (UserBizInfo.getInstance().isMVVip()) {
            String dayStr = UserBizInfo.getInstance().getMVVip().getRDayStr();
            if (StringUtil.isNotEmpty(dayStr)) {
                content = String.format(getString(R.string.biz_user_mvvip_unsubscribe_confirm_content), dayStr);
            }
        }

        CustomAskDialog askDialog = new CustomAskDialog(getContext(),
                getContext().getString(R.string.biz_user_mvvip_unsubscribe_confirm_title), content, false);
        askDialog.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                mMVVipPresenter.unSubscribeMVVip(UserMgr.getInstance().getUsId(), UserMgr.getInstance().getPhoneNumber());
            }

            @Override
            public void onClickCancel() {
                // 打点
                Map<String, String> extMap = new HashMap<>();
                // Only the cancel path logs here, with 2 under d_unsubs; the OK path leaves
                // logging to the presenter.
                extMap.put("d_unsubs", "2");
                StatsHelper.onOptPageEvent("FT37009", extMap, mEntryInfo);
            }
        });
        askDialog.show();
    }

    @Override
    public void showMVVIPStatusChangeView() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMVVipPresenter != null) {
            mMVVipPresenter.cancelRequest();
            mMVVipPresenter = null;
        }
    }

    @Override
    public void showNotMVVipView() {
    }

    @Override
    public void showMVVipView() {
    }

    @Override
    public void displayMVBizInfo() {

    }

}
