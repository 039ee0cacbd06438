/*
 * Three public string fields, each null until filled.
 */
package com.iflytek.corebusiness.model;

/**
 * 微信授权返回的用户信息(JSON)
 */
public class WxUserInfoBean {

    public String openid;
    public String nickname;
    public String headimgurl;
}
