package com.iflytek.kuyin.bizuser.loginandbind;

/**
 * What SocialLoginAndBindHelper reports: an account to log in with or to bind (type "1" phone, "3"
 * Weibo, "4" QQ, "5" WeChat), or a failed authorization.
 */
public interface OnSocialLoginListener {
    void onLoginStart(String type, String id, String nickName, String headUrl, boolean isFindPwdVisible, String token);

    void onBindStart(String type, String id, String nickName, String headUrl, boolean isFindPwdVisible, String token);

    void onAuthorizeFail(boolean isFindPwdVisible);
}
