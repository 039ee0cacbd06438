/*
 * Result of a batch user query: BaseResult plus a map from user id to that User.
 */
package com.iflytek.corebusiness.request.userinfo;

import com.iflytek.corebusiness.model.User;
import com.iflytek.lib.http.result.BaseResult;

import java.util.Map;

/**
 * 批量查询用户：用户id -> 用户
 */
public class QueryUserListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public Map<String, User> userMap;
}
