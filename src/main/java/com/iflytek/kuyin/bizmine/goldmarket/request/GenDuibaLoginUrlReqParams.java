/*
 * Request parameters for the service that returns the credit mall login page address. The class
 * wraps a protobuf request, names the POST API and domain key 0, and turns the response bytes into
 * a GenDuibaLoginUrlResult carrying retcode, retdesc, tc and url.
 */
package com.iflytek.kuyin.bizmine.goldmarket.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.GenDuibaLoginUrlRequestProtobuf;
import com.iflytek.kuyin.service.entity.GenDuibaLoginUrlResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * The credit mall's page address for the user, landing on rdurl when given.
 */
public class GenDuibaLoginUrlReqParams extends AbsPBRequestParams<GenDuibaLoginUrlRequestProtobuf.GenDuibaLoginUrlRequest> {

    public GenDuibaLoginUrlReqParams(GenDuibaLoginUrlRequestProtobuf.GenDuibaLoginUrlRequest request) {
        super(request);
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.simple.api.GenDuibaLoginUrlApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        // A body that fails protobuf parsing is logged and gives null, so callers must handle a
        // null result.
        try {
            GenDuibaLoginUrlResponseProtobuf.GenDuibaLoginUrlResponse response = GenDuibaLoginUrlResponseProtobuf
                    .GenDuibaLoginUrlResponse.parseFrom(bytes);
            GenDuibaLoginUrlResult result = new GenDuibaLoginUrlResult();
            // Copies the shared result fields first, then the url that is this call's payload.
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            result.url = response.getUrl();
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
