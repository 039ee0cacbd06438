package com.iflytek.lib.view.stats;

import java.io.Serializable;

/**
 * Where a page sits for the stats events: its own location (page, name, id) and where the user
 * came from (source page, entry, entry id).
 */
public class StatsLocInfo implements Serializable {
    public String mLocPage;
    public String mLocName;
    public String mLocId;
    public String mSrcPage;
    public String mSrcEntry;
    public String mSrcEntryId;

    public void setSrcInfo(String srcPage, String srcEntry, String srcEntryId) {
        mSrcPage = srcPage;
        mSrcEntry = srcEntry;
        mSrcEntryId = srcEntryId;
    }
}
