/*
 * All four fields are strings, so rday and et are not parsed into numbers or times here.
 */
package com.iflytek.corebusiness.request.biz;

import com.iflytek.lib.http.result.BaseResult;

/**
 * 付费铃声会员状态：paysts "1" 为会员，paystsd 状态描述，et 到期时间，rday 剩余天数
 */
public class QueryPayRingVipResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public String paysts;
    public String paystsd;
    public String et;
    public String rday;
}
