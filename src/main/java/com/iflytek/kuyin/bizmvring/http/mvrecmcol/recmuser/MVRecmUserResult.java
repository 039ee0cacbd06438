/*
 * Parses the protobuf reply of the user recommendation call into a list of User objects, along
 * with the reply's status fields. parse is a static factory that returns null for bytes that are
 * not a valid reply. Otherwise the list may be empty, and isValidRecommendUserList tells whether
 * there is anything to show.
 */
package com.iflytek.kuyin.bizmvring.http.mvrecmcol.recmuser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.service.entity.QueryUserRecmResponseProtobuf;
import com.iflytek.kuyin.service.entity.UserSimpleProtobuf;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended users, shown once in a user row of the MV lists.
 */
public class MVRecmUserResult extends BaseResult {
    /**
     * Created eagerly, so parse can append to it and isValidRecommendUserList can test it without
     * a null check.
     */
    public List<User> recmUserList = new ArrayList<>();

    public static MVRecmUserResult parse(byte[] bytes) {
        try {
            QueryUserRecmResponseProtobuf.QueryUserRecmResponse r = QueryUserRecmResponseProtobuf.QueryUserRecmResponse.parseFrom(bytes);
            MVRecmUserResult result = new MVRecmUserResult();
            result.retcode = r.getRetcode();
            result.retdesc = r.getRetdesc();
            result.tc = r.getTc();
            for (UserSimpleProtobuf.UserSimple user : r.getDataList()) {
                result.recmUserList.add(new User(user));
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public boolean isValidRecommendUserList() {
        // Both must hold: a successful retcode with zero users still counts as invalid.
        return requestSuccess() && !recmUserList.isEmpty();
    }
}
