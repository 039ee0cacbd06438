/* Stand-in for the WeChat OpenSDK's WXWebpageObject: web page media. */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
