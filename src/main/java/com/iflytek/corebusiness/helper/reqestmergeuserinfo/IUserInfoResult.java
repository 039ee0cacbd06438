/*
 * Lets UserInfoMergeAPI fill in authors: it reads getUsidList, then hands back the found users
 * keyed by id.
 */
package com.iflytek.corebusiness.helper.reqestmergeuserinfo;

import com.iflytek.corebusiness.model.User;

import java.util.List;
import java.util.Map;

/**
 * 含作者id的结果：交出用到的用户id，再收回查到的用户(id -> 用户)
 */
public interface IUserInfoResult {

    List<String> getUsidList();

    void mergeUserInfo(Map<String, User> userMap);
}
