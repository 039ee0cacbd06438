package com.iflytek.kuyin.bizuser.mainpage.messageboard.request;

import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.lib.http.result.BaseListResult;

import java.util.List;

/**
 * A page of leave words; lresid is the id of its last one, where the next page starts.
 */
public class QueryLeaveWordResult extends BaseListResult<Commentary> {
    private static final long serialVersionUID = 1L;
    public String lresid;
    public List<Commentary> data;

    @Override
    public List<Commentary> getList() {
        return data;
    }

    @Override
    public void merge(com.iflytek.lib.http.result.BaseResult other) {
        super.merge(other);
        if (other instanceof QueryLeaveWordResult) {
            lresid = ((QueryLeaveWordResult) other).lresid;
        }
    }
}
