/* Stand-in for the iFlytek stats SDK's event upload: no SDK here, so each event is only written to the log (tag "StatsEvent"). */
package com.iflytek.statssdk;

import android.util.Log;

import java.util.Map;

public class EventLogger {

    public static void onEvent(String eventId, Map<String, String> params) {
        Log.d("StatsEvent", eventId + " " + params);
    }
}
