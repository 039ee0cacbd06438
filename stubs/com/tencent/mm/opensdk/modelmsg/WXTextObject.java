/* Stand-in for the WeChat OpenSDK's WXTextObject: text media. */
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
