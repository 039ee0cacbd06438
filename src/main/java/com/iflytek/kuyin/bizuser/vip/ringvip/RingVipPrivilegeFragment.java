package com.iflytek.kuyin.bizuser.vip.ringvip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.view.CustomAskDialog;

/**
 * The ring (DIY) VIP privilege page; a DIY user may unsubscribe from its right button.
 */
public class RingVipPrivilegeFragment extends WebViewFragment implements RingVipContract.IRingVipView {
    private RingVipPresenterImpl mRingVipPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRingVipPresenter = new RingVipPresenterImpl(getActivity(), this);
        if (getArguments() != null) {
            mRingVipPresenter.setStatInfo((StatsEntryInfo) getArguments().getSerializable("bundle_argument_entry_stats"));
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRightTv.setVisibility(UserBizInfo.getInstance().isDiyUser() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onClickRightView() {
        CustomAskDialog dialog = new CustomAskDialog(getContext(), getString(R.string.biz_user_ringvip_unsubscribe), null, false);
        dialog.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                mRingVipPresenter.unSubscribeRingVip(UserMgr.getInstance().getPhoneNumber());
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void displayRingBizInfo() {
        mRightTv.setVisibility(UserBizInfo.getInstance().isDiyUser() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNotRingVipView() {
        mRightTv.setVisibility(View.GONE);
    }

    @Override
    public void showDiyVipStatusChangeView() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRingVipPresenter.cancelRequest();
    }
}
