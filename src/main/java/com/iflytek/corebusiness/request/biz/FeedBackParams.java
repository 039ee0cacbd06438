/*
 * Wraps a feedback-save request for the protobuf HTTP layer and copies the reply's retcode,
 * retdesc and tc into a plain BaseResult. The overrides supply domain key 0, GET and the
 * save-feedback service name.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.SaveFeedbackRequestProtobuf;
import com.iflytek.kuyin.service.entity.SaveFeedbackResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class FeedBackParams extends AbsPBRequestParams<SaveFeedbackRequestProtobuf.SaveFeedbackRequest>{


    public FeedBackParams(SaveFeedbackRequestProtobuf.SaveFeedbackRequest pbParams) {
        super(pbParams);
    }

    @Override
    public BaseResult parseResult(byte[] pb) {
        SaveFeedbackResponseProtobuf.SaveFeedbackResponse response = null;
        try {
            response = SaveFeedbackResponseProtobuf.SaveFeedbackResponse.parseFrom(pb);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // Unlike BindDeviceCompatibleParams, a response that cannot be parsed returns null
            // here. Callers must null-check before reading retcode.
            return null;
        }
        // Only the three common status fields are copied, and any other fields in the response are
        // dropped.
        BaseResult result = new BaseResult();
        result.retcode = response.getRetcode();
        result.retdesc = response.getRetdesc();
        result.tc = response.getTc();

        return result;
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.simple.api.SaveFeedbackApiService";
    }

}
