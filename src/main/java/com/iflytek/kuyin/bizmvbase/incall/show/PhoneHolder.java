/*
 * Answers or rejects the currently ringing call through the system TelecomManager, as a lazily
 * created singleton. After answering, it uses its CommonCallSpeaker to switch the speaker off.
 * Both methods catch any exception, log it and return false, so callers only see a boolean.
 */
package com.iflytek.kuyin.bizmvbase.incall.show;

import android.content.Context;
import android.telecom.TelecomManager;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * 来电秀悬浮窗上的接听和拒接：经系统 TelecomManager 处理当前响铃的通话（需要 ANSWER_PHONE_CALLS）
 */
public class PhoneHolder {
    private static final String TAG = "PhoneHolder";
    /**
     * Created on the first getInstance call; the method is synchronized so concurrent first calls
     * cannot create two instances.
     */
    private static PhoneHolder instance;
    private final ICallSpeaker mSpeaker = new CommonCallSpeaker();

    public static synchronized PhoneHolder getInstance() {
        if (instance == null) {
            instance = new PhoneHolder();
        }
        return instance;
    }

    /**
     * 接听后切回听筒
     */
    public boolean acceptor(Context context) {
        try {
            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            tm.acceptRingingCall();
            // The speaker call's result is ignored: acceptor returns true as soon as
            // acceptRingingCall has not thrown.
            mSpeaker.speaker(context, false);
            return true;
        } catch (Exception e) {
            Logger.log().e(TAG, "接听失败: " + e);
            return false;
        }
    }

    public boolean rejector() {
        try {
            // Uses the application context from AppConfig rather than a caller's context; if that
            // is null, the resulting exception is caught and false is returned.
            TelecomManager tm = (TelecomManager) AppConfig.mApplictaionContext.getSystemService(Context.TELECOM_SERVICE);
            // Passes on endCall's own boolean.
            return tm.endCall();
        } catch (Exception e) {
            Logger.log().e(TAG, "挂断失败: " + e);
            return false;
        }
    }
}
