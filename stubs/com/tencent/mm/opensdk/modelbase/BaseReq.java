/* Stand-in for the WeChat OpenSDK's BaseReq: base of the requests given to IWXAPI.sendReq. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
