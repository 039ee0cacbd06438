/*
 * Holds the one column returned as colDetail, which is null if absent.
 */
package com.iflytek.corebusiness.request.colres;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 栏目详情
 */
public class QueryColResDetailResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public ColRes colDetail;
}
