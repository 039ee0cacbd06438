package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.iflytek.corebusiness.model.biz.MVPresentInfo;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts one can send to a work, also cut into pages of PAGE_SIZE for the gift grids, and the
 * user's coin balance (after a gift is sent, the balance left).
 */
public class QueryMVPresentResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final int PAGE_SIZE = 8;

    public List<MVPresentInfo> presentInfos = new ArrayList<>();
    public List<List<MVPresentInfo>> nestedPresentInfos = new ArrayList<>();
    public long gold;
}
