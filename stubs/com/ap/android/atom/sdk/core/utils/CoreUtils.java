/* Stand-in for the AP SDK core's utilities. With no core, config saving is dropped. */
package com.ap.android.atom.sdk.core.utils;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CoreUtils {
    public static void saveJSONObject(Context context, String type, JSONObject object, String name) {}

    public static Map<String, Object> buildMap(String[] keys, Object[] values) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }
}
