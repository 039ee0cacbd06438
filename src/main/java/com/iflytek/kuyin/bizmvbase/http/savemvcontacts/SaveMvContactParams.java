/*
 * Describes the protobuf POST request that saves MV contacts and reads back only the common status
 * fields. parseResult fills a plain BaseResult with the return code, description and tc. A payload
 * that fails protobuf parsing is logged under this class name and turns into a null result, so
 * callers must check for null.
 */
package com.iflytek.kuyin.bizmvbase.http.savemvcontacts;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.SaveMVContactsRequestProtobuf;
import com.iflytek.kuyin.service.entity.SaveMVContactsResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class SaveMvContactParams extends AbsPBRequestParams<SaveMVContactsRequestProtobuf.SaveMVContactsRequest> {

    public SaveMvContactParams(SaveMVContactsRequestProtobuf.SaveMVContactsRequest requestBody) {
        super(requestBody);
        this.setCacheMode(2);
    }

    @Override
    public int getKuyinDomainKey() {
        return 5;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.SaveMVContactsApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            SaveMVContactsResponseProtobuf.SaveMVContactsResponse response = SaveMVContactsResponseProtobuf.SaveMVContactsResponse.parseFrom(data);
            // Nothing beyond the status fields is read from the response, so a plain BaseResult is
            // enough here.
            BaseResult result = new BaseResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();

            return result;

        } catch (InvalidProtocolBufferException e) {
            Log.e("SaveMvContactParams", "parseResult: failed to parse SaveMVContactsResponse", e);
            return null;
        }
    }

}
