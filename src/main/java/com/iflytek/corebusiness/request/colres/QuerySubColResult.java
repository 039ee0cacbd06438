/*
 * Result for a sub-column query, holding three ColRes lists and a data version string.
 */
package com.iflytek.corebusiness.request.colres;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.lib.http.result.BaseListResult;

import java.util.List;

/**
 * 子栏目列表：全部栏目，其中的推荐位，以及推荐位中的铃声列表推荐位；rv 为数据版本
 */
public class QuerySubColResult extends BaseListResult<ColRes> {

    private static final long serialVersionUID = 1L;

    public List<ColRes> colResList;
    public List<ColRes> recomLocList;
    public List<ColRes> ringListRecomLocList;
    public String rv;

    /**
     * Only colResList is exposed to the list base class. The two recommend lists are read directly
     * from their fields.
     */
    @Override
    public List<ColRes> getList() {
        return colResList;
    }
}
