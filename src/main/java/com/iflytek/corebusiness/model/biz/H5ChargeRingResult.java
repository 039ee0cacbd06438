/*
 * Each check is true only for the exact string "1", so null, "0", " 1" or "true" all give false.
 * The literal is the receiver, so a null field never throws.
 */
package com.iflytek.corebusiness.model.biz;

import java.io.Serializable;

/**
 * 铃声付费H5页返回的结果，各项为 "1" 时表示是：vip 会员状态有变化，free 铃声改为免费，
 * charged 已购买，target 需继续执行原操作(如下载)
 */
public class H5ChargeRingResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String vip;
    public String free;
    public String charged;
    public String target;

    public boolean vipChange() {
        return "1".equals(vip);
    }

    public boolean isFree() {
        return "1".equals(free);
    }

    public boolean charged() {
        return "1".equals(charged);
    }

    public boolean doTarget() {
        return "1".equals(target);
    }
}
