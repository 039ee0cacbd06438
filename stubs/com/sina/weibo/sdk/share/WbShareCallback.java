/* Stand-in for the Weibo SDK's WbShareCallback: the result of a Weibo share. */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
