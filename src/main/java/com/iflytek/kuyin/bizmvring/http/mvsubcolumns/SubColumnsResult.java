package com.iflytek.kuyin.bizmvring.http.mvsubcolumns;

import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.lib.http.result.BaseListResult;

import java.util.List;

/**
 * The sub-columns of a column that are placed into its MV list (each at its insert position).
 */
public class SubColumnsResult extends BaseListResult<IMvResourceItem> {
    public List<IMvResourceItem> columnSimpleList;

    @Override
    public List<IMvResourceItem> getList() {
        return columnSimpleList;
    }
}
