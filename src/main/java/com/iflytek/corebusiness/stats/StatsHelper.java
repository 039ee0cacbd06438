/*
 * Turns an event id and its parameters into one call to EventLogger.onEvent. Each convenience
 * method copies the caller's ext map, adds its own d_ keys directly or through putLoc and
 * putEntry, and then calls the basic onOptEvent. Keys added later replace values stored under the
 * same key in ext, so the fixed fields win over anything the caller passed.
 */
package com.iflytek.corebusiness.stats;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.statssdk.EventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 操作事件统计：补齐所在页面(d_locpage/d_locname/d_locid)、来源(d_srcpage/d_srcentry/d_srcentryid)
 * 等公共参数后交给统计SDK。传入的map不会被修改
 */
public class StatsHelper {

    public static void onOptEvent(String eventId, Map<String, String> params) {
        // A null map is replaced by an empty one, so the SDK is always handed a map.
        EventLogger.onEvent(eventId, params != null ? params : new HashMap<>());
    }

    public static void onOptEvent(String eventId, String locPage, String locName, String locId, Map<String, String> ext) {
        // Working on a copy leaves ext unchanged, so the same map can be reused across several
        // events.
        Map<String, String> map = copy(ext);
        putLoc(map, locPage, locName, locId);
        onOptEvent(eventId, map);
    }

    public static void onOptPageEvent(String eventId, Map<String, String> ext, StatsEntryInfo entryInfo) {
        Map<String, String> map = copy(ext);
        putEntry(map, entryInfo);
        onOptEvent(eventId, map);
    }

    /**
     * 点击页面中的某个资源：资源名称、资源id、位置
     */
    public static void onOptPageEvent(String eventId, Map<String, String> ext, String resName, String resId, String pos,
                                      StatsEntryInfo entryInfo) {
        Map<String, String> map = copy(ext);
        map.put("d_resname", resName);
        map.put("d_resid", resId);
        map.put("d_pos", pos);
        putEntry(map, entryInfo);
        onOptEvent(eventId, map);
    }

    public static void onOptRingEvent(String eventId, RingResItem item, String pos, String pageNo, String locPage,
                                      String locName, String locId, StatsEntryInfo entryInfo, StatsSearchParams searchParams,
                                      Map<String, String> ext) {
        Map<String, String> map = copy(ext);
        if (item != null) {
            // Ring id and name are added only when there is an item, and the search fields only
            // when searchParams is given.
            map.put("d_ringid", item.id);
            map.put("d_ringname", item.title);
        }
        map.put("d_pos", pos);
        map.put("d_pageno", pageNo);
        putLoc(map, locPage, locName, locId);
        putEntry(map, entryInfo);
        if (searchParams != null) {
            map.put("d_ssid", searchParams.ssid);
            map.put("d_sortstg", searchParams.sortstg);
            map.put("d_rsrc", searchParams.rsrc);
            map.put("d_searchword", searchParams.searchWord);
        }
        onOptEvent(eventId, map);
    }

    public static void onOptLocalAudioEvent(String eventId, LocalAudioInfo audioInfo, int pos, String locPage,
                                            String locName, String locId, StatsEntryInfo entryInfo, Map<String, String> ext) {
        Map<String, String> map = copy(ext);
        if (audioInfo != null) {
            map.put("d_ringname", audioInfo.getName());
        }
        // pos arrives as an int and is sent as its decimal string, for example 0 becomes "0".
        map.put("d_pos", String.valueOf(pos));
        putLoc(map, locPage, locName, locId);
        putEntry(map, entryInfo);
        onOptEvent(eventId, map);
    }

    /**
     * d_islogin：1 已登录，0 未登录
     */
    public static void addLoginStatus(Map<String, String> map) {
        // Unlike the other methods, this writes straight into the caller's map; login state is
        // read from UserMgr at call time.
        map.put("d_islogin", UserMgr.getInstance().isLogin() ? "1" : "0");
    }

    /**
     * Package-private and also used by MvStatsHelper; returns a new HashMap every time, an empty
     * one for null.
     */
    static Map<String, String> copy(Map<String, String> ext) {
        return ext != null ? new HashMap<>(ext) : new HashMap<>();
    }

    /**
     * All three location keys are written even when their values are null, which HashMap allows,
     * whereas putEntry writes nothing at all for a null entryInfo.
     */
    static void putLoc(Map<String, String> map, String locPage, String locName, String locId) {
        map.put("d_locpage", locPage);
        map.put("d_locname", locName);
        map.put("d_locid", locId);
    }

    static void putEntry(Map<String, String> map, StatsEntryInfo entryInfo) {
        if (entryInfo != null) {
            map.put("d_srcpage", entryInfo.d_srcpage);
            map.put("d_srcentry", entryInfo.d_srcentry);
            map.put("d_srcentryid", entryInfo.d_srcentryid);
        }
    }
}
