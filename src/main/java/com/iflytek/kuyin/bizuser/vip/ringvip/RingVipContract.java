package com.iflytek.kuyin.bizuser.vip.ringvip;

import android.content.DialogInterface;

import com.iflytek.lib.view.IBasePresenter;

public interface RingVipContract {
    interface IRingVipView {
        void showWaitingDialog(DialogInterface.OnCancelListener listener);

        void dismissWaitingDialog();

        boolean isViewAttached();

        void toast(int resId);

        void displayRingBizInfo();

        void showNotRingVipView();

        void showDiyVipStatusChangeView();
    }

    interface IRingVipPresenter extends IBasePresenter {
        void openRingVip(String sid);

        void requestRingVipStatus(String pno, boolean isOpen, String ssid);

        void unSubscribeRingVip(String pno);

        void onClickRingPrivilege();
    }
}
