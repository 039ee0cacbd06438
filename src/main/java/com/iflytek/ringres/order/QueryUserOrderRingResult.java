/*
 * Holds one page of bought rings. getList returns the rings field as it was filled from the
 * response, or null if it was never filled.
 */
package com.iflytek.ringres.order;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.http.result.BaseListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the rings the user bought (QueryUserOrderRingParams).
 */
public class QueryUserOrderRingResult extends BaseListResult<RingResItem> {
    private static final long serialVersionUID = 1L;
    public ArrayList<RingResItem> rings;

    @Override
    public List<RingResItem> getList() {
        return rings;
    }
}
