/*
 * Contract of the call-show video base module. It covers switching the network show, querying and
 * caching shows, and reading and setting show switches by type. It also covers cache size and
 * clearing, and creating an IOpenMVVip helper that reports through OnOpenMVVipListener.
 */
package com.iflytek.corebusiness.inter;

import android.content.Context;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.IBaseView;
import com.iflytek.lib.view.inter.ActivityResultTask;

/**
 * 来电视频基础模块对外接口：来电秀开关、缓存、视频会员开通
 */
public interface IMvBase {
    void goPermissionActivity(BaseActivity activity, ActivityResultTask activityResultTask);

    /**
     * Each asynchronous request here has a matching cancel method: cancelRequestUpdateMVNetSwitch
     * for this one, and cancelQueryMyNetShow for queryMyNetShow.
     */
    void requestUpdateMVNetSwitch(String content, boolean isClose, OnRequestListener<BaseResult> requestListener);

    void cancelRequestUpdateMVNetSwitch();

    void queryMyNetShow(OnRequestListener<BaseResult> requestListener);

    void cancelQueryMyNetShow();

    void updatePhoneShowDaily(Context context, String reason, boolean immediatelly, boolean isSetting);

    MvDetail getLocalShow(Context context);

    MvDetail getNetShow(Context context, String phone);

    boolean[] getShowSwitch(int type);

    void setShowSwitch(int type, boolean isOpen);

    long getCacheFileSize(Context context);

    long clearPhoneShowCache(Context context);

    IOpenMVVip getOpenMVVipHelper(Context context, BaseActivity activity, IBaseView baseView, boolean isForCallShow,
                                  OnOpenMVVipListener listener);

    /**
     * Three outcomes of opening the VIP: success, failure or cancel.
     */
    interface OnOpenMVVipListener {
        void onOpenSuccess();

        void onOpenFailed();

        void onOpenCancel();
    }
}
