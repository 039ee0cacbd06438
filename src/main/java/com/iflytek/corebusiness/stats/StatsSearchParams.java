/*
 * Serializable search statistics fields; StatsHelper.onOptRingEvent copies them into d_ssid,
 * d_sortstg, d_rsrc and d_searchword when given.
 */
package com.iflytek.corebusiness.stats;

import java.io.Serializable;

/**
 * 搜索结果的统计参数：搜索id、排序策略、结果来源、搜索词
 */
public class StatsSearchParams implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ssid;
    public String sortstg;
    public String rsrc;
    public String searchWord;

    public StatsSearchParams(String ssid, String sortstg, String rsrc, String searchWord) {
        this.ssid = ssid;
        this.sortstg = sortstg;
        this.rsrc = rsrc;
        this.searchWord = searchWord;
    }
}
