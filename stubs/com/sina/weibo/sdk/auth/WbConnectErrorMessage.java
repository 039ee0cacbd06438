/* Stand-in for the Weibo SDK's WbConnectErrorMessage: why an authorization failed. */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    public final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
