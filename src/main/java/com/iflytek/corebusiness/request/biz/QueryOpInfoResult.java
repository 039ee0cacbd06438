/*
 * Wraps one OperateNode, which is null when the response has none.
 */
package com.iflytek.corebusiness.request.biz;

import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 运营节点查询结果
 */
public class QueryOpInfoResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public OperateNode operateNode;
}
