/*
 * Wraps the protobuf request that reports a successful MV live-wallpaper setting, sent as POST,
 * and reduces the reply to a plain BaseResult that holds only retcode, retdesc and tc.
 */
package com.iflytek.kuyin.bizmvbase.wallpaper.http;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.SetMVLivePhotoRequestProtobuf;
import com.iflytek.kuyin.service.entity.SetMVLivePhotoResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * mv动态壁纸设置成功接口
 *
 */
public class SetMVLivePhotoApiServiceParams
        extends AbsPBRequestParams<SetMVLivePhotoRequestProtobuf.SetMVLivePhotoRequest> {
    public SetMVLivePhotoApiServiceParams(SetMVLivePhotoRequestProtobuf.SetMVLivePhotoRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] content) {
        // Returns null when the bytes fail to parse, so null signals a decode failure, distinct
        // from a reply whose retcode reports an error.
        try {
            SetMVLivePhotoResponseProtobuf.SetMVLivePhotoResponse setMVBgResponse = SetMVLivePhotoResponseProtobuf.SetMVLivePhotoResponse.parseFrom(content);
            BaseResult result = new BaseResult();
            result.retcode = setMVBgResponse.getRetcode();
            result.retdesc = setMVBgResponse.getRetdesc();
            result.tc = setMVBgResponse.getTc();
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getKuyinDomainKey() {
        return 5;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.SetMVLivePhotoApiService";
    }

}
