/*
 * Holds one page of MVs as MVSimple objects and lets the user-info merge helper attach a User to
 * each MV. getUsidList gives the page's distinct user ids in first-seen order. Once user data has
 * been fetched, mergeUserInfo sets each MV's user from the map by that id. Both methods treat a
 * null list as empty.
 */
package com.iflytek.kuyin.bizmvring.mvlist.request;

import com.iflytek.corebusiness.helper.reqestmergeuserinfo.IUserInfoResult;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.lib.http.result.BaseListResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page of MVs (search, linked to a ring, DIY, collected, set, newest, followed users' DIY).
 */
public class QueryMVListResult extends BaseListResult<MVSimple> implements IUserInfoResult {
    public List<MVSimple> data;

    /**
     * The no-argument form leaves data null: getList then returns null, while the two merge
     * methods skip it.
     */
    public QueryMVListResult() {
    }

    public QueryMVListResult(String retcode, String retdesc, String tc, List<MVSimpleProtobuf.MVSimple> list) {
        this.retcode = retcode;
        this.retdesc = retdesc;
        this.tc = tc;
        data = new ArrayList<>();
        for (MVSimpleProtobuf.MVSimple mv : list) {
            data.add(new MVSimple(mv));
        }
    }

    @Override
    public List<MVSimple> getList() {
        return data;
    }

    @Override
    public List<String> getUsidList() {
        List<String> ids = new ArrayList<>();
        for (MVSimple mv : data == null ? new ArrayList<MVSimple>() : data) {
            // MVs with no usid are skipped and repeats are dropped; usids a, b, a and null give
            // [a, b].
            if (mv.usid != null && !ids.contains(mv.usid)) {
                ids.add(mv.usid);
            }
        }
        return ids;
    }

    @Override
    public void mergeUserInfo(Map<String, User> userMap) {
        for (MVSimple mv : data == null ? new ArrayList<MVSimple>() : data) {
            // Only ids found in the map overwrite user; an MV whose id is missing keeps the user
            // it already has.
            if (userMap.get(mv.usid) != null) {
                mv.user = userMap.get(mv.usid);
            }
        }
    }
}
