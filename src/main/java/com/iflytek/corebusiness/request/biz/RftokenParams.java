/*
 * Wraps the protobuf request that trades a refresh token for a new access token and parses the
 * service's reply into an RftokenResult. The request goes by POST to
 * GenAccessTokenByRefreshApiService under domain key 6. The constructor keeps the ui value from
 * the request's base part so parseResult can attach it to the result. parseResult also turns the
 * relative expiry into an absolute time. Unparseable bytes print a stack trace and return null.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf;
import com.iflytek.kuyin.service.entity.GenAccessTokenByRefreshRequestProtobuf;
import com.iflytek.kuyin.service.entity.GenAccessTokenByRefreshResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.NumberUtil;

public class RftokenParams extends AbsPBRequestParams<GenAccessTokenByRefreshRequestProtobuf.GenAccessTokenByRefreshRequest> {


    /**
     * Set only at construction and read only in parseResult; stays null when the request or its
     * base part is null.
     */
    private String mUi;

    public RftokenParams(GenAccessTokenByRefreshRequestProtobuf.GenAccessTokenByRefreshRequest request) {
        super(request);

        if (request != null) {
            ApiBaseRequestProtobuf.ApiBaseRequest breq = request.getBreq();
            if (breq != null) {
                mUi = breq.getUi();
            }
        }
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            GenAccessTokenByRefreshResponseProtobuf.GenAccessTokenByRefreshResponse resp = GenAccessTokenByRefreshResponseProtobuf.GenAccessTokenByRefreshResponse.parseFrom(data);

            RftokenResult result = new RftokenResult();
            result.actk = resp.getActk();
            result.rftk = resp.getRftk();
            result.ep = resp.getEp();
            // ep is scaled by 1000 and added to the current clock, giving an absolute expiry in
            // milliseconds measured from when the reply is parsed. For example, ep "7200" gives a
            // validTime 7,200,000 ms after parsing.
            result.validTime = NumberUtil.parseLong(result.ep) * 1000L + System.currentTimeMillis();
            result.retcode = resp.getRetcode();
            result.retdesc = resp.getRetdesc();
            result.tc = resp.getTc();
            // The user identity comes from the outgoing request, so the result ties the new tokens
            // to the user who asked for them.
            result.ui = mUi;

            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getKuyinDomainKey() {
        return 6;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.account.api.GenAccessTokenByRefreshApiService";
    }
}
