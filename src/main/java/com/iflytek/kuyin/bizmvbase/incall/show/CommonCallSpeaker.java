/*
 * Switches in-call audio between loudspeaker and earpiece. speaker first forces routing through
 * the hidden AudioSystem.setForceUse call by reflection, then sets the AudioManager speakerphone
 * flag and reads it back to report whether the requested state took effect. The AudioManager is
 * fetched lazily on the first speaker call and kept in a field, so changeToHeadsetMode and
 * changeToSpeakerMode need speaker to have run first.
 */
package com.iflytek.kuyin.bizmvbase.incall.show;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.iflytek.lib.utility.logprinter.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通用的呼入来电的扬声器控制器
 */
public class CommonCallSpeaker implements ICallSpeaker {
    private static final String TAG = "CommonCallSpeaker";
    private AudioManager mAudioManager;

    /**
     * Returns false at once if any reflection step fails, without touching the speakerphone flag,
     * and a RuntimeException from the audio service also yields false. Otherwise the result is the
     * flag read back afterwards, so opening returns true only if isSpeakerphoneOn then reports
     * true.
     */
    @Override
    public boolean speaker(Context context, boolean open) {
        boolean bSuc = true;

        try {
            initAudioManager(context);

            try {
                // AudioSystem is not public API, so it is looked up by name; setForceUse is
                // static, which is why invoke gets a null receiver.
                Class clazz = Class.forName("android.media.AudioSystem");
                Method method = clazz.getMethod("setForceUse", new Class[]{int.class, int.class});
                method.setAccessible(true);
                //1-外放  0-非外放模式(听筒模式)
                method.invoke(null, 1, open ? 1 : 0);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }

            if (open) {
                if (!mAudioManager.isSpeakerphoneOn()) {
                    mAudioManager.setSpeakerphoneOn(true);
                }

                bSuc = mAudioManager.isSpeakerphoneOn();
            } else {
                if (mAudioManager.isSpeakerphoneOn()) {
                    mAudioManager.setSpeakerphoneOn(false);
                }

                bSuc = !mAudioManager.isSpeakerphoneOn();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            bSuc = false;
        }

        return bSuc;
    }

    /**
     * Does its setup only once per instance: it sets the communication mode (MODE_IN_COMMUNICATION
     * from 5.0, MODE_IN_CALL before that) and starts with the speaker off, so later calls reuse
     * the same mode.
     */
    private void initAudioManager(Context context) {
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }

            mAudioManager.setSpeakerphoneOn(false);
        }
    }

    private void changeToEarpieceMode() {
        // 切换到听筒模式
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);

        // 设置通话音量
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        }

        Logger.log().e(TAG, "切换到听筒模式结果：外放" + mAudioManager.isSpeakerphoneOn());
    }

    public void changeToHeadsetMode() {
        mAudioManager.setSpeakerphoneOn(false);
    }

    public void changeToSpeakerMode() {
        mAudioManager.setSpeakerphoneOn(true);
        Logger.log().e(TAG, "切换到外放模式结果：外放" + mAudioManager.isSpeakerphoneOn());
    }
}
