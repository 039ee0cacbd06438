/*
 * Each start command builds a new ThemeShowView for the number, looks up the number's city, and
 * plays the in-call or out-call show. On success, the view is swapped into the existing floating
 * window if possible, otherwise shown in a new one; on failure, it is destroyed. The service
 * returns START_NOT_STICKY and is stopped through FloatViewLocalManager.dismissFloatView, which
 * the view's close click also calls.
 */
package com.iflytek.kuyin.bizmvbase.ipc.floatview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.iflytek.kuyin.bizmvbase.database.TelDBHelper;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowAlertWindowManager;
import com.iflytek.kuyin.bizmvbase.view.ThemeShowView;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * 来电秀悬浮窗服务：为号码播放来电秀（来电模式 3）或去电秀（模式 4），显示在悬浮窗里；
 * 已有悬浮窗时按秀 id 和缩略图状态替换
 */
public class FloatViewService extends Service {
    static final String EXTRA_PHONE_NUMBER = "phone_number";
    static final String EXTRA_CALL_TYPE = "call_type";
    static final String EXTRA_IS_DIRECT = "is_direct";
    private static final String TAG = "FloatViewService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent means there is no number to show, so the service is not kept for a
            // restart.
            return START_NOT_STICKY;
        }
        String number = intent.getStringExtra(EXTRA_PHONE_NUMBER);
        // Call type 1 gives the out-call mode. Any other value, including the missing-extra
        // default 0, gives the in-call mode.
        int mode = intent.getIntExtra(EXTRA_CALL_TYPE, 0) == 1 ? ThemeShowView.MODE_CALL_OUT_SHOW : ThemeShowView.MODE_CALL_IN_SHOW;
        TelDBHelper.TelNoCityInfo cityInfo = null;
        // If the city lookup fails, cityInfo stays null and the show plays with a null city.
        try {
            cityInfo = new TelDBHelper(this).findCityInfo(number);
        } catch (Exception e) {
            Logger.log().e(TAG, "查询归属地失败: " + e);
        }
        ThemeShowView showView = new ThemeShowView(this);
        showView.stopPlayWhenDetach(true);
        // The close click dismisses with type 2, which stops this service.
        int ret = showView.initAndPlay(mode, null, null, number, cityInfo == null ? null : cityInfo.city, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatViewLocalManager.getInstance().dismissFloatView(2, "关闭");
            }
        });
        // isDirect is only logged here.
        Logger.log().e(TAG, "展示来电秀: " + number + " ret=" + ret + " direct=" + intent.getBooleanExtra(EXTRA_IS_DIRECT, false));
        // A view that failed to play is destroyed instead of shown. On success, a new top window
        // is opened if no view is showing or replaceTopWindow returns false; it uses the view's
        // own thumbnail state.
        if (ret != ThemeShowView.RET_CODE_PLAY_SUCCESS) {
            showView.onDestroy();
        } else if (PhoneShowAlertWindowManager.getCurrentShowView() == null
                || !PhoneShowAlertWindowManager.replaceTopWindow(showView)) {
            PhoneShowAlertWindowManager.showTopWindow(this, showView, showView.isShowingThumb(), null);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
