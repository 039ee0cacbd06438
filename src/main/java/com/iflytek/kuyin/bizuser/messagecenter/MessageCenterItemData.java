package com.iflytek.kuyin.bizuser.messagecenter;

/**
 * One category row of the message center: its type (PushMessage.MESSAGE_TYPE_*), title and unread count.
 */
public class MessageCenterItemData {
    public int mMessageType;
    public String mMessageContent;
    public int mMessageCount;

    public MessageCenterItemData(int type, String content, int count) {
        mMessageType = type;
        mMessageContent = content;
        mMessageCount = count;
    }
}
