/*
 * Builds the parameter map of a stats event on an MV column page and sends it through
 * StatsHelper.onOptPageEvent together with the entry info.
 */
package com.iflytek.kuyin.bizmvring;

import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.model.MvColumnDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * Stats events of an MV column (album, activity) page.
 */
public class MvColumnStatHelper {
    public static void onOptMvRingEvent(String eventId, MvColumnDetail detail, int sortNo, String locPage, String locName,
                                        String locId, StatsEntryInfo entryInfo, Map<String, String> ext) {
        // ext is copied, so the caller's map stays unchanged. Column fields are added only when
        // detail is given, and the sort and location fields overwrite any same keys already in
        // ext.
        Map<String, String> map = ext == null ? new HashMap<>() : new HashMap<>(ext);
        if (detail != null) {
            map.put("d_colid", detail.id);
            map.put("d_colname", detail.nm);
            map.put("d_coltype", String.valueOf(detail.tp));
        }
        map.put("d_sortno", String.valueOf(sortNo));
        map.put("d_locpage", locPage);
        map.put("d_locname", locName);
        map.put("d_locid", locId);
        StatsHelper.onOptPageEvent(eventId, map, entryInfo);
    }
}
