/* Stand-in for the WeChat OpenSDK's WXMusicObject: music media (page and data URL). */
package com.tencent.mm.opensdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicDataUrl;
}
