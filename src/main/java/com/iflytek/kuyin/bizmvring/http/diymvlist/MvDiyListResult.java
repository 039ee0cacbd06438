package com.iflytek.kuyin.bizmvring.http.diymvlist;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.lib.http.result.BaseListResult;

import java.util.List;

/**
 * A page of a user's DIY MVs, paged by lresid.
 */
public class MvDiyListResult extends BaseListResult<MVSimple> {
    public List<MVSimple> mMvSimpleList;

    @Override
    public List<MVSimple> getList() {
        return mMvSimpleList;
    }
}
