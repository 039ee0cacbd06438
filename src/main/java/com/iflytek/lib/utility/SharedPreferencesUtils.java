/*
 * Wraps the private preferences file named after the package plus "_preferences", the name
 * PreferenceManager uses for its default file. It offers typed getters and a put that picks the
 * setter from the value's runtime type.
 */
package com.iflytek.lib.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用默认的SharedPreferences读写
 */
public class SharedPreferencesUtils {

    private final SharedPreferences mPreferences;

    public SharedPreferencesUtils(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return mPreferences.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return mPreferences.getLong(key, def);
    }

    /** 按值的类型(String/Boolean/Integer/Long)保存 */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Boolean, Integer and Long get typed entries. Any other value, such as the Float 1.5f, is
        // stored as the string "1.5", and a null value removes the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }
}
