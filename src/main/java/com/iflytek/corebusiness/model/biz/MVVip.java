/*
 * Video colour ring VIP status copied from protobuf, with rday and et kept as raw strings.
 */
package com.iflytek.corebusiness.model.biz;

import com.iflytek.kuyin.service.entity.MVVipProtobuf;

import java.io.Serializable;

/**
 * 视频彩铃会员状态：sts "1" 会员，"2" 已退订但会员期未满(需重新开通续订)，其它为非会员
 */
public class MVVip implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String STATUS_VIP = "1";
    public static final String STATUS_UNSUBSCRIBED = "2";

    public String sts;
    /** 剩余天数 */
    public String rday;
    /** 到期时间 */
    public String et;

    public MVVip() {
    }

    public MVVip(MVVipProtobuf.MVVip vip) {
        sts = vip.getSts();
        rday = vip.getRday();
        et = vip.getEt();
    }

    public boolean isMVVip() {
        // Status "2" also counts as VIP, so isMVVip and needRegistMVVip are both true for it.
        // Status "1" gives true and false, and any other value gives false for both.
        return STATUS_VIP.equals(sts) || STATUS_UNSUBSCRIBED.equals(sts);
    }

    public boolean needRegistMVVip() {
        return STATUS_UNSUBSCRIBED.equals(sts);
    }

    public String getRDayStr() {
        return rday;
    }
}
