package com.iflytek.kuyin.bizuser.talentrank.request;

import com.iflytek.corebusiness.model.User;
import com.iflytek.lib.http.result.BaseListResult;

import java.util.List;

/**
 * A page of users (talent rank, fans, follows).
 */
public class QueryTalentResult extends BaseListResult<User> {
    private static final long serialVersionUID = 1L;
    public List<User> data;

    @Override
    public List<User> getList() {
        return data;
    }
}
