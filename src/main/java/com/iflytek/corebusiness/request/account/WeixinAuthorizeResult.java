/*
 * Response wrapper whose only payload is wxinfo, which stays null when absent.
 */
package com.iflytek.corebusiness.request.account;

import com.iflytek.corebusiness.model.WxUserInfoBean;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 微信授权结果
 */
public class WeixinAuthorizeResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public WxUserInfoBean wxinfo;
}
