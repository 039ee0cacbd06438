package com.iflytek.kuyin.bizuser.vip.mvvip;

import com.iflytek.lib.view.IBaseView;

public interface MVVipContract {
    interface IMVVipView extends IBaseView {
        void showMVVIPStatusChangeView();

        void showNotMVVipView();

        void showMVVipView();

        void displayMVBizInfo();
    }
}
