/* Stand-in for the WeChat OpenSDK's OpenWebview: a request to open a URL inside WeChat. */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class OpenWebview {
    public static class Req extends BaseReq {
        public String url;
    }
}
