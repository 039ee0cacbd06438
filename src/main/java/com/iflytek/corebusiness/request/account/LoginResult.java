/*
 * Login response carrying the user, the token bundle as an RftokenResult, and a money amount.
 * Fields start as null or 0 until filled.
 */
package com.iflytek.corebusiness.request.account;

import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.request.biz.RftokenResult;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 登录结果：用户、令牌及新用户奖励的金币
 */
public class LoginResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public User user;
    public RftokenResult tokenResult;
    public long money;
}
