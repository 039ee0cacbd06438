package com.iflytek.kuyin.bizmvring.http.album;

import com.iflytek.kuyin.bizmvbase.model.MvColumnDetail;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.lib.http.result.BaseResult;

import java.util.List;

/**
 * A column (album, activity, category home) and its sub-columns.
 */
public class QueryMvColInfoResult extends BaseResult {
    public MvColumnDetail mvColumnDetail;
    public List<MVColumnSimple> columnSimples;
}
