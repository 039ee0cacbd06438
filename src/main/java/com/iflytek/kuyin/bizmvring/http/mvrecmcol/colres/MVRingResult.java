package com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.lib.http.result.BaseListResult;

import java.util.List;

/**
 * A page of the MVs of a column; recm is sent back with the next page's request.
 */
public class MVRingResult extends BaseListResult<MVSimple> {
    public List<MVSimple> mvSimpleList;
    public long recm;

    @Override
    public List<MVSimple> getList() {
        return mvSimpleList;
    }
}
