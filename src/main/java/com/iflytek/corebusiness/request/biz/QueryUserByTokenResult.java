/*
 * Carries one User, which is null when the lookup returns none.
 */
package com.iflytek.corebusiness.request.biz;

import com.iflytek.corebusiness.model.User;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 按令牌或用户id查到的用户
 */
public class QueryUserByTokenResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public User user;
}
