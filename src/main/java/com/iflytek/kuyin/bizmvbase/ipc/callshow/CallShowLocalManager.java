/*
 * Starts CallShowService from the app process, either with an empty intent or with the
 * daily-update action and its extras. Both paths go through start, which makes the intent explicit
 * for CallShowService and logs start failures instead of throwing. One instance is shared through
 * the synchronized getInstance.
 */
package com.iflytek.kuyin.bizmvbase.ipc.callshow;

import android.content.Context;
import android.content.Intent;

import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.update.task.PhoneShowUpdateManager;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * 应用进程里对来电秀后台服务（CallShowService）的入口
 */
public class CallShowLocalManager {
    private static final String TAG = "CallShowLocalManager";
    private static CallShowLocalManager instance;

    public static synchronized CallShowLocalManager getInstance() {
        if (instance == null) {
            instance = new CallShowLocalManager();
        }
        return instance;
    }

    /**
     * 启动（或再次启动）来电秀后台服务
     */
    public void forceReBindRemoteService() {
        // An intent with no action only gets the service created, along with its event handler,
        // because onStartCommand reacts only to ACTION_UPDATE_SHOW_DAILY.
        start(PhoneShowAPI.getApplicationContext(), new Intent());
    }

    /**
     * 检查联系人的秀是否需要更新。调用方给的是推送 token，更新统计的入口按调用场景取：
     * 设置页手动更新为一键更新，其余为启动更新
     */
    public void updatePhoneShowDaily(Context context, String token, boolean immediately, boolean isSetting) {
        // The token is only written to the log; it is not forwarded to the service.
        Logger.log().e(TAG, "updatePhoneShowDaily token: " + token);
        Intent intent = new Intent(CallShowService.ACTION_UPDATE_SHOW_DAILY);
        // Example: isSetting true sends UPDATE_PS_ENTRY_MINE_TAB as the entry, and false sends
        // UPDATE_PS_ENTRY_LAUNCH_UPDATE.
        intent.putExtra(CallShowService.EXTRA_ENTRY, isSetting ? PhoneShowUpdateManager.UPDATE_PS_ENTRY_MINE_TAB
                : PhoneShowUpdateManager.UPDATE_PS_ENTRY_LAUNCH_UPDATE);
        intent.putExtra(CallShowService.EXTRA_IMMEDIATELY, immediately);
        intent.putExtra(CallShowService.EXTRA_SETTING, isSetting);
        start(context, intent);
    }

    private void start(Context context, Intent intent) {
        // A null context makes the call a silent no-op.
        if (context == null) {
            return;
        }
        try {
            // setClass turns the intent into an explicit one for CallShowService; a failing
            // startService is caught and logged, so the caller never sees the error.
            context.startService(intent.setClass(context, CallShowService.class));
        } catch (Exception e) {
            Logger.log().e(TAG, "启动来电秀服务失败: " + e);
        }
    }
}
