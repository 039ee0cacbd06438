/*
 * Holds one CallShowEvHandler for its lifetime, creating it in onCreate and releasing it in
 * onDestroy. Each start command that carries the daily-update action passes its entry, immediately
 * flag and setting flag to the handler. Binding is not supported, so onBind returns null.
 */
package com.iflytek.kuyin.bizmvbase.ipc.callshow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 来电秀后台服务：持有 CallShowEvHandler，由它接收电话状态、推送和下载广播
 */
public class CallShowService extends Service {
    static final String ACTION_UPDATE_SHOW_DAILY = "kyls.action.update.show.daily";
    static final String EXTRA_ENTRY = "entry";
    static final String EXTRA_IMMEDIATELY = "immediately";
    static final String EXTRA_SETTING = "setting";

    private CallShowEvHandler mEvHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mEvHandler = new CallShowEvHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system recreates this sticky service; in that case, and
        // for any other action, the start only keeps the service alive.
        if (intent != null && ACTION_UPDATE_SHOW_DAILY.equals(intent.getAction())) {
            // A missing boolean extra reads as false.
            mEvHandler.updateContactShowDaily(intent.getStringExtra(EXTRA_ENTRY),
                    intent.getBooleanExtra(EXTRA_IMMEDIATELY, false), intent.getBooleanExtra(EXTRA_SETTING, false));
        }
        // START_STICKY asks the system to recreate the service after it is killed, so the handler
        // comes back.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mEvHandler.onDestroy();
        super.onDestroy();
    }
}
