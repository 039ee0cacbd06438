/*
 * Serializable record of where the user came from; StatsHelper.putEntry copies its three fields
 * into an event under the same key names.
 */
package com.iflytek.corebusiness.stats;

import java.io.Serializable;

/**
 * 统计来源信息：来源页面、来源入口、来源入口id
 */
public class StatsEntryInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String d_srcpage;
    public String d_srcentry;
    public String d_srcentryid;

    public StatsEntryInfo() {
    }

    public StatsEntryInfo(String srcPage, String srcEntry, String srcEntryId) {
        d_srcpage = srcPage;
        d_srcentry = srcEntry;
        d_srcentryid = srcEntryId;
    }
}
