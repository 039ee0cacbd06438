/*
 * Serializable type-and-name pair, kept for statistics, for opening a video membership.
 */
package com.iflytek.corebusiness.stats;

import java.io.Serializable;

/**
 * 视频会员开通目的（统计用）
 */
public class MVVIPOpenAim implements Serializable {
    private static final long serialVersionUID = 1L;
    public String aimType;
    public String aimName;
}
