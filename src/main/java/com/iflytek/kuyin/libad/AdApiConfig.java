/*
 * Holds process-wide ad settings in a lazily created singleton. The stop-ad flag is persisted in
 * shared preferences and loaded by init, while video mute lives only in memory.
 */
package com.iflytek.kuyin.libad;

import android.content.Context;

import com.iflytek.lib.utility.SharedPreferencesUtils;

public class AdApiConfig
{
    public static final String KEY_AD_STOP_CACHE = "ad_stop_cache";

    private static AdApiConfig mInstance;

    // AD 相关配置
    private boolean mVideoAdMute = true;// 视频广告是否静音，默认静音

    private boolean mStopAd;

    private AdApiConfig()
    {

    }

    /**
     * Checks for null twice, outside and inside the class lock, so that concurrent first calls
     * create only one instance.
     */
    public static AdApiConfig getInstance()
    {
        if (null == mInstance)
        {
            synchronized (AdApiConfig.class)
            {
                if (null == mInstance)
                {
                    mInstance = new AdApiConfig();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context)
    {
        // Until init runs, mStopAd stays false whatever is stored, and a missing key also reads as
        // false.
        mStopAd = new SharedPreferencesUtils(context).getBoolean(KEY_AD_STOP_CACHE, false);
    }

    public boolean isStopAd()
    {
        return mStopAd;
    }

    public void setStopAd(Context context, boolean stopAd)
    {
        // Updates the in-memory flag before persisting it, so isStopAd reflects the change at
        // once.
        this.mStopAd = stopAd;
        new SharedPreferencesUtils(context).put(KEY_AD_STOP_CACHE, mStopAd);
    }

    public void setVideoAdMute(boolean videoAdMute)
    {
        // This value is not persisted, so each new instance starts muted again.
        this.mVideoAdMute = videoAdMute;
    }

    public boolean getVideoAdMute()
    {
        return mVideoAdMute;
    }


}
