/*
 * Holds fields that GlobalConfigCenter fills by name from the config JSON; getDlurl turns a
 * missing url into "" and does not use its context.
 */
package com.iflytek.corebusiness.config;

import android.content.Context;

/**
 * 信息流（短视频）配置：是否允许下载短视频应用、下载前是否弹框、下载地址
 */
public class InfoStreamConfig {
    public boolean dlon;
    public boolean showdlg;
    public String dlurl;

    public boolean getDlOn() {
        return dlon;
    }

    public boolean getShowdlg() {
        return showdlg;
    }

    public String getDlurl(Context context) {
        return dlurl != null ? dlurl : "";
    }
}
