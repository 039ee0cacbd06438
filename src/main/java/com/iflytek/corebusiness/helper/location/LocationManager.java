/*
 * Holds one Location in memory and, as JSON, in a private SharedPreferences file. getLocation
 * loads it lazily on first use, and setLocation replaces the memory copy and writes it back. Both
 * methods are synchronized on the singleton.
 */
package com.iflytek.corebusiness.helper.location;

import android.content.Context;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.lib.basefunction.json.JSONHelper;

/**
 * 用户位置(由 RequestLocationTask 按IP查得)，保存在 SharedPreferences "location" 中
 */
public class LocationManager {

    private static final String SP_NAME = "location";
    private static final String KEY_LOCATION = "location";
    private static LocationManager sInstance;
    private Location mLocation;

    public static synchronized LocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocationManager();
        }
        return sInstance;
    }

    /** 未定位过时为null */
    public synchronized Location getLocation() {
        // If the application context is not set yet, null is returned without caching, so a later
        // call retries the load.
        if (mLocation == null && AppConfig.mApplictaionContext != null) {
            mLocation = JSONHelper.parseObject(AppConfig.mApplictaionContext.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE).getString(KEY_LOCATION, null), Location.class);
        }
        return mLocation;
    }

    public synchronized void setLocation(Context context, Location location) {
        mLocation = location;
        // apply writes to disk asynchronously, while the memory copy is already updated for
        // readers.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LOCATION, JSONHelper.toJSONString(location)).apply();
    }
}
