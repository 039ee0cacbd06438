/*
 * Video VIP opening helper with stats setup, an open action, and onResume and destroy lifecycle
 * hooks.
 */
package com.iflytek.corebusiness.inter;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.stats.MVVIPOpenAim;
import com.iflytek.corebusiness.stats.StatsEntryInfo;

/**
 * 视频会员开通
 */
public interface IOpenMVVip {
    void setStatInfo(MvDetail mvDetail, MVVIPOpenAim aim, StatsEntryInfo entryInfo, String ssid, long sortNo);

    void onResume();

    void openMVVip();

    void destroy();
}
