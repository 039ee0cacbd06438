package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.iflytek.kuyin.service.entity.DelMVResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * A request of the MV detail page's services: queries go as GET to domain 4, changes as POST to
 * domain 5. Replies that carry only their status (retcode 1, retdesc 2, tc 3) are read here;
 * subclasses read richer replies.
 */
public class MvBizParams<T extends MessageLite> extends AbsPBRequestParams<T> {
    private final String mService;
    private final boolean mPost;

    public MvBizParams(T request, String service, boolean post) {
        super(request);
        mService = service;
        mPost = post;
    }

    @Override
    public int getKuyinDomainKey() {
        return mPost ? 5 : 4;
    }

    @Override
    public String getRequestMethod() {
        return mPost ? "POST" : "GET";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api." + mService;
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            DelMVResponseProtobuf.DelMVResponse response = DelMVResponseProtobuf.DelMVResponse.parseFrom(data);
            return status(new BaseResult(), response.getRetcode(), response.getRetdesc(), response.getTc());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    static <R extends BaseResult> R status(R result, String retcode, String retdesc, String tc) {
        result.retcode = retcode;
        result.retdesc = retdesc;
        result.tc = tc;
        return result;
    }
}
