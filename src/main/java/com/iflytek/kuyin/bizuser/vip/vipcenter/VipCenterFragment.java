package com.iflytek.kuyin.bizuser.vip.vipcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.inter.IOpenMVVip;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.MVVIPOpenAim;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.databinding.BizUserVipRightsItemBinding;
import com.iflytek.kuyin.bizuser.databinding.BizUserVipcenterBinding;
import com.iflytek.kuyin.bizuser.databinding.BizUserVipcenterCardViewBinding;
import com.iflytek.kuyin.bizuser.vip.mvvip.MVVipPrivilegeFragment;
import com.iflytek.kuyin.bizuser.vip.ringvip.RingVipContract;
import com.iflytek.kuyin.bizuser.vip.ringvip.RingVipPresenterImpl;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentActivity;

/**
 * The VIP center: a card for the MV VIP and one for the ring (DIY) VIP with their state, an open
 * button (both need the logged-in user's phone) and the privilege page, then the rights.
 */
public class VipCenterFragment extends BaseFragment implements RingVipContract.IRingVipView {
    private static final int REQUEST_CODE_MVVIP_PRIVILEGE = 1;
    private BizUserVipcenterCardViewBinding mMvCard;
    private BizUserVipcenterCardViewBinding mRingCard;
    private RingVipPresenterImpl mRingVipPresenter;
    private IOpenMVVip mOpenMVVip;
    private StatsEntryInfo mEntryInfo;
    private MVVIPOpenAim mAim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mEntryInfo = (StatsEntryInfo) args.getSerializable("bundle_argument_entry_stats");
            mAim = (MVVIPOpenAim) args.getSerializable("bundle_arg_aim");
        }
        mRingVipPresenter = new RingVipPresenterImpl(getActivity(), this);
        mRingVipPresenter.setStatInfo(mEntryInfo);
        BizUserVipcenterBinding binding = BizUserVipcenterBinding.inflate(inflater, container, false);
        mMvCard = BizUserVipcenterCardViewBinding.inflate(inflater, binding.cardsLayout, true);
        mRingCard = BizUserVipcenterCardViewBinding.inflate(inflater, binding.cardsLayout, true);
        mMvCard.titleTv.setText(R.string.biz_user_vipcenter_mvvip);
        mRingCard.titleTv.setText(R.string.biz_user_vipcenter_ringvip);
        mMvCard.openBtn.setOnClickListener(v -> openMVVip());
        mRingCard.openBtn.setOnClickListener(v -> {
            if (checkPhone()) {
                mRingVipPresenter.requestRingVipStatus(UserMgr.getInstance().getPhoneNumber(), true, null);
            }
        });
        mMvCard.privilegeTv.setOnClickListener(v -> goMVVipPrivilege());
        mRingCard.privilegeTv.setOnClickListener(v -> mRingVipPresenter.onClickRingPrivilege());
        for (String right : getResources().getStringArray(R.array.biz_user_vip_rights)) {
            BizUserVipRightsItemBinding.inflate(inflater, binding.rightsLayout, true).rightTv.setText(right);
        }
        displayRingBizInfo();
        return binding.getRoot();
    }

    @Override
    public String getTitle() {
        return getString(R.string.biz_user_vipcenter_title);
    }

    /**
     * Both VIPs go with the phone number: without one, login or bind comes first.
     */
    private boolean checkPhone() {
        if (UserMgr.getInstance().hasPhoneNumber()) {
            return true;
        }
        if (Router.getInstance().getUserImpl() != null) {
            if (UserMgr.getInstance().isLogin()) {
                Router.getInstance().getUserImpl().goBindPhone(getContext(), false, false);
            } else {
                Router.getInstance().getUserImpl().goLogin(getContext(), true);
            }
        }
        return false;
    }

    private void openMVVip() {
        if (!checkPhone() || Router.getInstance().getMVBaseImpl() == null) {
            return;
        }
        if (mOpenMVVip == null) {
            mOpenMVVip = Router.getInstance().getMVBaseImpl().getOpenMVVipHelper(getContext(), (BaseActivity) getActivity(),
                    this, false, null);
            mOpenMVVip.setStatInfo(null, mAim, mEntryInfo, null, 0);
        }
        mOpenMVVip.openMVVip();
    }

    private void goMVVipPrivilege() {
        Intent intent = new Intent(getContext(), BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", MVVipPrivilegeFragment.class.getName());
        intent.putExtra("key_webview_url", GlobalConfigCenter.getInstance().getChargeMVVipUrl(getContext()));
        intent.putExtra("key_webview_title", getString(R.string.biz_user_mvvip_privilege));
        intent.putExtra("key_webview_righttv", getString(R.string.biz_user_ringvip_unsubscribe));
        intent.putExtra("bundle_argument_entry_stats", mEntryInfo);
        ((BaseActivity) getActivity()).startActivityForResult(intent, REQUEST_CODE_MVVIP_PRIVILEGE,
                (resultCode, data) -> displayRingBizInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOpenMVVip != null) {
            mOpenMVVip.onResume();
        }
        displayRingBizInfo();
    }

    /**
     * Shows the state of both VIPs as the app knows it (UserBizInfo).
     */
    @Override
    public void displayRingBizInfo() {
        if (mMvCard == null) {
            return;
        }
        int opened = R.string.biz_user_vipcenter_opened, notOpened = R.string.biz_user_vipcenter_not_opened;
        boolean mvVip = UserBizInfo.getInstance().isMVVip();
        boolean ringVip = UserBizInfo.getInstance().isDiyUser();
        mMvCard.statusTv.setText(mvVip ? opened : notOpened);
        mRingCard.statusTv.setText(ringVip ? opened : notOpened);
        mMvCard.openBtn.setVisibility(mvVip ? View.GONE : View.VISIBLE);
        mRingCard.openBtn.setVisibility(ringVip ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showNotRingVipView() {
        displayRingBizInfo();
    }

    @Override
    public void showDiyVipStatusChangeView() {
        displayRingBizInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRingVipPresenter.cancelRequest();
        if (mOpenMVVip != null) {
            mOpenMVVip.destroy();
        }
    }
}
