/*
 * Carries the list of discount activities. It is null when the response carries none, so callers
 * check before iterating.
 */
package com.iflytek.corebusiness.request.biz;

import com.iflytek.corebusiness.model.biz.MVVipDiscountAct;
import com.iflytek.lib.http.result.BaseResult;

import java.util.List;

/**
 * 视频彩铃会员优惠活动
 */
public class QueryMVVipActResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public List<MVVipDiscountAct> discountActs;
}
