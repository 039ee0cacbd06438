/*
 * Implements IMvBase by forwarding each call to this module's helpers. Network-switch and net-show
 * requests go to their request helpers, the daily update goes to CallShowLocalManager, and show
 * data, switches and cache handling go to PhoneShowAPI. The class keeps no fields. Apart from the
 * permission screen and the VIP helper, every call goes straight to a shared getInstance() object.
 */
package com.iflytek.kuyin.bizmvbase.inter;

import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.inter.IMvBase;
import com.iflytek.corebusiness.inter.IOpenMVVip;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.helper.QueryMyNetShowHelper;
import com.iflytek.kuyin.bizmvbase.helper.UpdateMvNetSwitchHelper;
import com.iflytek.kuyin.bizmvbase.ipc.callshow.CallShowLocalManager;
import com.iflytek.kuyin.bizmvbase.mvvip.OpenMVVipHelper;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.PermissionOpenFragment;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.IBaseView;
import com.iflytek.lib.view.inter.ActivityResultTask;

public class MvBaseIml implements IMvBase {

    /**
     * Opens the permission fragment inside the generic titled fragment activity, which gets the
     * fragment's class name under the "fragment_class_name" extra. Request code 100 and
     * activityResultTask are handed to startActivityForResult together.
     */
    @Override
    public void goPermissionActivity(BaseActivity activity, ActivityResultTask activityResultTask) {
        Intent intent = new Intent(activity, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", PermissionOpenFragment.class.getName());
        activity.startActivityForResult(intent, 100, activityResultTask);
    }

    @Override
    public void requestUpdateMVNetSwitch(String content, boolean isClose, OnRequestListener<BaseResult> requestListener) {
        UpdateMvNetSwitchHelper.getInstance().requestUpdateNetSwitch(content, isClose, requestListener);
    }

    @Override
    public void cancelRequestUpdateMVNetSwitch() {
        UpdateMvNetSwitchHelper.getInstance().cancelUpdateMVNetSwitch();
    }

    @Override
    public void queryMyNetShow(OnRequestListener<BaseResult> requestListener) {
        QueryMyNetShowHelper.getInstance().startRequest(requestListener);
    }

    @Override
    public void cancelQueryMyNetShow() {
        QueryMyNetShowHelper.getInstance().cancelRequest();
    }

    @Override
    public void updatePhoneShowDaily(Context context, String reason, boolean immediatelly, boolean isSetting) {
        CallShowLocalManager.getInstance().updatePhoneShowDaily(context, reason, immediatelly, isSetting);
    }

    @Override
    public MvDetail getLocalShow(Context context) {
        return PhoneShowAPI.getInstance().getLocalShow(context);
    }

    @Override
    public MvDetail getNetShow(Context context, String phone) {
        return PhoneShowAPI.getInstance().getNetShow(context, phone);
    }

    /**
     * Type 3 returns PhoneShowAPI's own array of all switches. Types 0, 1 and 2 return a fresh
     * three-element array with only index 0 set, for the other-number net show, the own net show
     * and the local show. Any other type returns three false values; for example, type 1 with the
     * own net show on yields {true, false, false}.
     */
    @Override
    public boolean[] getShowSwitch(int type) {
        boolean[] switchs = new boolean[3];
        if (type == 3) {
            switchs = PhoneShowAPI.getInstance().getShowSwitchsOn();
        } else if (type == 0) {
            switchs[0] = PhoneShowAPI.getInstance().showOtherNetShow();
        } else if (type == 1) {
            switchs[0] = PhoneShowAPI.getInstance().showMyNetShow();
        } else if (type == 2) {
            switchs[0] = PhoneShowAPI.getInstance().isLocalShowOn(null);
        }
        return switchs;
    }

    /**
     * Types 0 to 2 mean the same as in getShowSwitch; type 3 and any other value change nothing,
     * so the combined switch set cannot be written here.
     */
    @Override
    public void setShowSwitch(int type, boolean isOpen) {
        if (type == 0) {
            PhoneShowAPI.getInstance().setOtherNetShowSwitch(isOpen);
        } else if (type == 1) {
            PhoneShowAPI.getInstance().setMyNetShowSwitch(isOpen);
        } else if (type == 2) {
            PhoneShowAPI.getInstance().setLocalShowOn(isOpen);
        }
    }

    @Override
    public long getCacheFileSize(Context context) {
        return PhoneShowAPI.getInstance().getCacheFileSize(context);
    }

    @Override
    public long clearPhoneShowCache(Context context) {
        return PhoneShowAPI.getInstance().clearPhoneShowCache(context);
    }

    /**
     * Creates a new OpenMVVipHelper on every call and returns it only through the IOpenMVVip
     * interface.
     */
    @Override
    public IOpenMVVip getOpenMVVipHelper(Context context, BaseActivity mActivity, IBaseView iBaseView, boolean isForCallShow, OnOpenMVVipListener mOpenMVVipListener) {
        IOpenMVVip mOpenMVVip = new OpenMVVipHelper(context, mActivity, iBaseView, isForCallShow, mOpenMVVipListener);
        return mOpenMVVip;
    }
}
