/* Stand-in for the WeChat OpenSDK's WXEmojiObject: a local GIF file. */
package com.tencent.mm.opensdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;

    public void setEmojiPath(String path) {
        emojiPath = path;
    }
}
