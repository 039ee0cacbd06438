/*
 * Describes the protobuf POST request that updates an MV network switch and reads back only the
 * common status fields. parseResult copies the return code, description and tc into a plain
 * BaseResult. On a protobuf parse failure it prints the stack trace and returns null, so callers
 * must check for null.
 */
package com.iflytek.kuyin.bizmvbase.http.setmvshow;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.UpdateMVNetSwitchRequestProtobuf;
import com.iflytek.kuyin.service.entity.UpdateMVNetSwitchResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class UpdateMVNetSwithParams extends AbsPBRequestParams<UpdateMVNetSwitchRequestProtobuf.UpdateMVNetSwitchRequest> {

    public UpdateMVNetSwithParams(UpdateMVNetSwitchRequestProtobuf.UpdateMVNetSwitchRequest requestBody) {
        // No cache mode is set here, unlike the query and save requests.
        super(requestBody);
    }

    @Override
    public int getKuyinDomainKey() {
        return 5;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.UpdateMVNetSwithApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            UpdateMVNetSwitchResponseProtobuf.UpdateMVNetSwitchResponse response = UpdateMVNetSwitchResponseProtobuf.UpdateMVNetSwitchResponse.parseFrom(data);

            // Only the status fields are read from the response, so no dedicated result subclass
            // is needed.
            BaseResult result = new BaseResult();

            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();

            return result;

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }
}
