/*
 * Describes the WeChat authorize POST request: its service name, method and domain key 6. It
 * parses the response, whose wxinfo field holds a JSON string, into a WeixinAuthorizeResult.
 * Unless that JSON gives a user with a non-blank openid, the server's status is replaced by a
 * fixed failure code and message. Bytes that fail protobuf parsing give null.
 */
package com.iflytek.corebusiness.request.account;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.WxUserInfoBean;
import com.iflytek.kuyin.service.entity.WeixinAuthorizeRequestProtobuf;
import com.iflytek.kuyin.service.entity.WeixinAuthorizeResponseProtobuf;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;

/**
 * 微信授权业务请求参数类
 *
 *     class desc: 请求参数类--微信授权
 */
public class WeixinAuthorizeParams extends AbsPBRequestParams<WeixinAuthorizeRequestProtobuf.WeixinAuthorizeRequest> {

    public WeixinAuthorizeParams(WeixinAuthorizeRequestProtobuf.WeixinAuthorizeRequest protoBufModel) {
        super(protoBufModel);
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.account.api.WeixinAuthorizeApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public int getKuyinDomainKey() {
        return 6;
    }

    @Override
    public BaseResult parseResult(byte[] resp) {
        try {
            WeixinAuthorizeResponseProtobuf.WeixinAuthorizeResponse pbResponse = WeixinAuthorizeResponseProtobuf.WeixinAuthorizeResponse
                    .parseFrom(resp);
            WeixinAuthorizeResult weixinResult = new WeixinAuthorizeResult();
            // wxinfo is JSON carried inside the protobuf response, so it needs a second parse with
            // JSONHelper.
            WxUserInfoBean weixinUserInfoBean = JSONHelper.parseObject(pbResponse.getWxinfo(),
                    WxUserInfoBean.class);
            // 微信用户信息为空或缺少openid时视为授权失败
            if (weixinUserInfoBean == null || StringUtil.isEmptyOrWhiteBlack(weixinUserInfoBean.openid)) {
                // The server's own retcode is dropped here, so even a server success without a
                // usable openid reaches the caller as failure "9999"; tc is still copied.
                weixinResult.retcode = "9999";
                weixinResult.retdesc = "授权失败，请稍后重试";
                weixinResult.tc = pbResponse.getTc();
            } else {
                weixinResult.retcode = pbResponse.getRetcode();
                weixinResult.retdesc = pbResponse.getRetdesc();
                weixinResult.tc = pbResponse.getTc();
                // wxinfo is set only on this branch, so on the failure branch it is never assigned
                // by this method.
                weixinResult.wxinfo = weixinUserInfoBean;
            }
            return weixinResult;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
