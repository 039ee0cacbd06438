/*
 * Builds the parameter map for a video ring event and sends it through StatsHelper, working on a
 * copy of ext so the caller's map stays unchanged. The video id and name are added only when mv is
 * present; sortNo always goes in as its decimal string, for example 3 becomes "3".
 */
package com.iflytek.corebusiness.stats;

import com.iflytek.corebusiness.model.mv.MVSimple;

import java.util.Map;

/**
 * 视频铃声操作事件统计
 */
public class MvStatsHelper {

    public static void onOptMvRingEvent(String eventId, MVSimple mv, long sortNo, String locPage, String locName,
                                        String locId, String ssid, StatsEntryInfo entryInfo, Map<String, String> ext) {
        Map<String, String> map = StatsHelper.copy(ext);
        if (mv != null) {
            map.put("d_mvid", mv.id);
            map.put("d_mvname", mv.name);
        }
        map.put("d_sortno", String.valueOf(sortNo));
        map.put("d_ssid", ssid);
        StatsHelper.putLoc(map, locPage, locName, locId);
        StatsHelper.putEntry(map, entryInfo);
        StatsHelper.onOptEvent(eventId, map);
    }
}
