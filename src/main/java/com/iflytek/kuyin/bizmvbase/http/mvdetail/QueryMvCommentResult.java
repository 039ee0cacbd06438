package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a work's comments (the one new comment after posting); lastId is the cursor of the
 * next page.
 */
public class QueryMvCommentResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public List<Commentary> data = new ArrayList<>();
    public boolean hasMore;
    public String lastId;
}
