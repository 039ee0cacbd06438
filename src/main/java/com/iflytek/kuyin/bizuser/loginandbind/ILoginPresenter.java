package com.iflytek.kuyin.bizuser.loginandbind;

public interface ILoginPresenter {
    void loginQQ();

    void loginWX();

    void loginSina();

    void loginHuaWei();

    /**
     * Phone login: codeUrl is the phone number, inputCode the SMS code the server sent to it.
     */
    void login(boolean isFindPwdVisible, String codeUrl, String inputCode);
}
