/*
 * Parses a server-configured platform number into an int and offers one check per supported
 * platform. A number matching none of the constants makes every check false.
 */
package com.iflytek.corebusiness.model.ad;

import com.iflytek.lib.utility.NumberUtil;

/**
 * 广告位配置：type 为使用的广告平台 1 奇虎，2 百度，3 Appic，4 讯飞，5 AdMob，8 广点通，其它不展示
 */
public class AdConfig {

    public static final int TYPE_QIHU = 1;
    public static final int TYPE_BAIDU = 2;
    public static final int TYPE_APPIC = 3;
    public static final int TYPE_IFLYTEK = 4;
    public static final int TYPE_ADMOB = 5;
    public static final int TYPE_GDT = 8;

    public int type;

    /** value 为服务端配置的平台编号 */
    public AdConfig(String value) {
        // For example, "8" makes only isValidGdtType true. Values 6 and 7 match no constant.
        type = NumberUtil.parseInt(value);
    }

    public boolean isValidQihuType() {
        return type == TYPE_QIHU;
    }

    public boolean isValidBaiDuType() {
        return type == TYPE_BAIDU;
    }

    public boolean isValidAppicType() {
        return type == TYPE_APPIC;
    }

    public boolean isValidIflytekType() {
        return type == TYPE_IFLYTEK;
    }

    public boolean isValidAdMobType() {
        return type == TYPE_ADMOB;
    }

    public boolean isValidGdtType() {
        return type == TYPE_GDT;
    }
}
