/*
 * Wraps the MVVip status from a query and answers two checks on it.
 */
package com.iflytek.corebusiness.request.biz;

import com.iflytek.corebusiness.model.biz.MVVip;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 视频彩铃会员状态查询结果
 */
public class QueryMVVipResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public MVVip mvVip;

    /** 查询成功且已是会员 */
    public boolean openSuccess() {
        return requestSuccess() && mvVip != null && mvVip.isMVVip();
    }

    /**
     * Unlike openSuccess, this does not check requestSuccess, so it reads the status whatever the
     * request outcome, and gives false when mvVip is null.
     */
    public boolean needRegistMVVip() {
        return mvVip != null && mvVip.needRegistMVVip();
    }
}
