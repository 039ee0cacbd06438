package com.iflytek.kuyin.bizuser.loginandbind;

public interface ILoginPresenter {
    void loginQQ();

    void loginWX();

    void loginSina();

    void loginHuaWei();

    /**
     * Phone login: phoneNumber, and inputCode the SMS code the server sent to it.
     */
    void login(boolean isFindPwdVisible, String phoneNumber, String inputCode);
}
