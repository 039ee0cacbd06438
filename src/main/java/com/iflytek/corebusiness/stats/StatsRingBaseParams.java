/*
 * Serializable bundle of the statistics context for a ring action: location, source entry, list
 * position, page number and optional search parameters. Its fields match the arguments of
 * StatsHelper.onOptRingEvent, except that pos and pageNo are ints here and strings there.
 */
package com.iflytek.corebusiness.stats;

import java.io.Serializable;

/**
 * 铃声操作弹窗的统计参数：所在页面、来源、位置、页码、搜索参数
 */
public class StatsRingBaseParams implements Serializable {
    private static final long serialVersionUID = 1L;
    public String locPage;
    public String locName;
    public String locId;
    public StatsEntryInfo entryInfo;
    public int pos;
    public int pageNo;
    public StatsSearchParams searchParams;

    public StatsRingBaseParams(String locPage, String locName, String locId, StatsEntryInfo entryInfo, int pos,
                               int pageNo, StatsSearchParams searchParams) {
        this.locPage = locPage;
        this.locName = locName;
        this.locId = locId;
        this.entryInfo = entryInfo;
        this.pos = pos;
        this.pageNo = pageNo;
        this.searchParams = searchParams;
    }
}
