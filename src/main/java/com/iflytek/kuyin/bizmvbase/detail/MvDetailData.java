package com.iflytek.kuyin.bizmvbase.detail;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvCommentResult;

/**
 * A cached work: its detail and, once loaded, its first page of comments.
 */
public class MvDetailData {
    public MvDetail mvDetail;
    public QueryMvCommentResult commentResult;
}
