/*
 * Callbacks that a bind presenter uses to tell its page how a bind request ended.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

public interface IBindView {
    void bindSuccess(String message);

    void bindFail();

    void unBindSuccess();
}
