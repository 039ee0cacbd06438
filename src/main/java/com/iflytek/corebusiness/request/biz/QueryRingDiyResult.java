/*
 * The status fields stay raw strings to compare with "1". diyds holds DiyDetail items and may be
 * null.
 */
package com.iflytek.corebusiness.request.biz;

import com.iflytek.corebusiness.model.biz.DiyDetail;
import com.iflytek.lib.http.result.BaseResult;

import java.util.List;

/**
 * 彩铃与DIY业务状态：ringsts 彩铃状态，diysts DIY(铃声会员)状态，"1" 为已开通；rights 包年包月权益。
 * validTime 为结果到期时刻(毫秒)
 */
public class QueryRingDiyResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public String ringsts;
    public String diysts;
    public String rights;
    public List<DiyDetail> diyds;
    public long validTime;
}
