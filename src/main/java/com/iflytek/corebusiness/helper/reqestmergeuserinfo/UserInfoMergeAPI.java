/*
 * Fills author details into results. mergeUserInfo looks up each user id from the result in a
 * process-wide cache and fetches the missing ones in one blocking batch request. It caches what
 * comes back and passes the combined id-to-user map to the result. putUser also lets other code
 * seed the cache.
 */
package com.iflytek.corebusiness.helper.reqestmergeuserinfo;

import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.userinfo.QueryUserListParams;
import com.iflytek.corebusiness.request.userinfo.QueryUserListResult;
import com.iflytek.kuyin.service.entity.QueryUserSimpleListRequestProtobuf;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 给结果补上作者信息：先用缓存的用户，缺的用户同步批量查询(在请求的解析线程上调用)
 */
public class UserInfoMergeAPI {

    private static UserInfoMergeAPI sInstance;
    /**
     * Guarded by this object's lock; entries are keyed by usid and only added or replaced, never
     * removed.
     */
    private final Map<String, User> mUserCache = new HashMap<>();

    public static synchronized UserInfoMergeAPI getInstance() {
        if (sInstance == null) {
            sInstance = new UserInfoMergeAPI();
        }
        return sInstance;
    }

    public synchronized void putUser(User user) {
        if (user != null && user.usid != null) {
            mUserCache.put(user.usid, user);
        }
    }

    public void mergeUserInfo(IUserInfoResult result) {
        List<String> usids = result == null ? null : result.getUsidList();
        if (usids == null || usids.isEmpty()) {
            return;
        }
        Map<String, User> users = new HashMap<>();
        List<String> missing = new ArrayList<>();
        // The lock covers only the cache scan, so the network call below runs without blocking
        // other callers.
        synchronized (this) {
            for (String usid : usids) {
                if (mUserCache.containsKey(usid)) {
                    users.put(usid, mUserCache.get(usid));
                } else {
                    missing.add(usid);
                }
            }
        }
        if (!missing.isEmpty()) {
            QueryUserSimpleListRequestProtobuf.QueryUserSimpleListRequest request = QueryUserSimpleListRequestProtobuf
                    .QueryUserSimpleListRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                    .addAllUsids(missing).build();
            // execute blocks the calling thread until the reply is parsed, so this must run off
            // the main thread.
            BaseResult reply = KuYinRequestAPI.getInstance().request(new QueryUserListParams(request)).execute();
            // On failure, the result still receives the cached users. Ids the reply did not
            // include are simply absent from the map.
            if (reply != null && reply.requestSuccess() && ((QueryUserListResult) reply).userMap != null) {
                for (User user : ((QueryUserListResult) reply).userMap.values()) {
                    putUser(user);
                    users.put(user.usid, user);
                }
            }
        }
        result.mergeUserInfo(users);
    }
}
