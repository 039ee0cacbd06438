package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.lib.http.result.BaseResult;

/**
 * One work's detail; null when the reply carries none.
 */
public class QueryMvDetailResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public MvDetail mvDetail;
}
