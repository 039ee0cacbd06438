/*
 * Handles two push-token broadcasts. After a successful token upload, a non-empty token is passed
 * to CallShowLocalManager for the daily phone-show update. When the token is reported lost, the
 * push implementation from Router registers again: it binds the user id if a user is logged in and
 * registers anonymously otherwise.
 */
package com.iflytek.kuyin.bizmvbase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.inter.IPush;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizmvbase.ipc.callshow.CallShowLocalManager;
import com.iflytek.lib.utility.logprinter.Logger;

public class TokenChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "TokenChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (TextUtils.equals("action_upload_token_success", action)) {
            //token上传成功
            final String token = intent.getStringExtra("bundle_argument_token");
            // A missing or empty token extra skips the update, so updatePhoneShowDaily never
            // receives a blank token.
            if (!TextUtils.isEmpty(token)) {
                Logger.log().e(TAG, "token更新接收器: token：" + token);
                CallShowLocalManager.getInstance().updatePhoneShowDaily(context,token,false,false);
            }
        } else if (TextUtils.equals("action_push_token_Lost",action)){
            Logger.log().e(TAG, "token更新接收器: 接收到token丢失广播");
            //需要重新绑定
            IPush pushImpl = Router.getInstance().getPushImpl();
            // If no push implementation is routed, the lost-token broadcast is only logged and
            // nothing is re-registered.
            if(pushImpl != null){
                if(UserMgr.getInstance().isLogin()){
                    pushImpl.bindAccount(context, UserMgr.getInstance().getUsId());
                }else{
                    pushImpl.registerPush(context);
                }
                Logger.log().e(TAG, "token更新接收器: 正在重新注册推送服务...");
            }
        }
    }
}
