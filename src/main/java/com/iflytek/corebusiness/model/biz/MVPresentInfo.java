/*
 * Serializable gift record with one check per gift type. A type outside 0 to 2 makes all three
 * checks false.
 */
package com.iflytek.corebusiness.model.biz;

import java.io.Serializable;

/**
 * 给作品送的礼物：type 0 免费，1 金币(coin 为金币数)，2 付费；num 为礼物折合的花朵数
 */
public class MVPresentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String pic;
    public int type;
    public long coin;
    public long num;

    public boolean isFreeType() {
        return type == 0;
    }

    public boolean isCoinType() {
        return type == 1;
    }

    public boolean isMoneyType() {
        return type == 2;
    }
}
