/*
 * Copies id, title and both prices from the protobuf. Prices are in fen, so an originp of 1500
 * with a price of 990 means 15.00 reduced to 9.90.
 */
package com.iflytek.corebusiness.model.biz;

import com.iflytek.kuyin.service.entity.MVVipDiscountActProtobuf;

import java.io.Serializable;

/**
 * 视频彩铃会员优惠活动，价格单位为分
 */
public class MVVipDiscountAct implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    /** 原价 */
    public int originp;
    /** 优惠价 */
    public int price;

    public MVVipDiscountAct() {
    }

    public MVVipDiscountAct(MVVipDiscountActProtobuf.MVVipDiscountAct act) {
        id = act.getId();
        title = act.getTitle();
        originp = act.getOriginp();
        price = act.getPrice();
    }
}
