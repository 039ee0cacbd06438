/*
 * Parsed order-status reply: the inherited status fields plus rids, which the manager marks as
 * ordered.
 */
package com.iflytek.corebusiness.helper.ringorderstatus;

import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;

/**
 * description：查询彩铃订购结果
 * <br>project：KW-Android
 */
public class QueryRingOrderStatusResult extends BaseResult {
    private static final long serialVersionUID = 1085634041777573241L;

    public ArrayList<String> rids;
}
