/*
 * Callbacks that a login presenter uses to tell its page how a login ended.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

public interface ILoginView {
    void loginSuccess();

    void loginFail(boolean isCancel);
}
