/*
 * Builds small extra-parameter maps for ring action events, each a new HashMap that can be passed
 * as ext to StatsHelper; boolean flags are written as "1" or "0".
 */
package com.iflytek.corebusiness.stats;

import com.iflytek.corebusiness.model.ring.RingResItem;

import java.util.HashMap;

/**
 * 铃声操作事件的附加统计参数
 */
public class StatsRingOptParamsMgr {

    /**
     * 试听：d_isauto 1 为自动播放下一首，0 为用户点击
     */
    public static HashMap<String, String> getListenMap(RingResItem item, boolean byUser) {
        HashMap<String, String> map = new HashMap<>();
        // The flag is inverted: byUser true gives d_isauto "0", false gives "1".
        map.put("d_isauto", byUser ? "0" : "1");
        // d_ringtype is left out entirely when item is null.
        if (item != null) {
            map.put("d_ringtype", item.ringtype);
        }
        return map;
    }

    /**
     * 设置本地铃声点击：d_needdown 1 为需要先下载
     */
    public static HashMap<String, String> getSetLrClickMap(boolean needDownload) {
        HashMap<String, String> map = new HashMap<>();
        map.put("d_needdown", needDownload ? "1" : "0");
        return map;
    }

    public static HashMap<String, String> getSetLocalRingShareMap(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("d_type", type);
        return map;
    }

    /**
     * 开始设置彩铃：是否有手机号、是否登录、业务流水号、铃声类型
     */
    public static HashMap<String, String> getSetCrStartMap(boolean hasPhone, boolean isLogin, String sid, String ringType) {
        HashMap<String, String> map = new HashMap<>();
        // Both flags use "1" for true and "0" for false; sid and ringType go in as given, null
        // included.
        map.put("d_hasphone", hasPhone ? "1" : "0");
        map.put("d_islogin", isLogin ? "1" : "0");
        map.put("d_sid", sid);
        map.put("d_ringtype", ringType);
        return map;
    }
}
