/*
 * Plain serializable holder. No field is checked or defaulted here, so the strings stay null and
 * count stays 0 until set.
 */
package com.iflytek.corebusiness.model;

import java.io.Serializable;

/**
 * 推送消息体(JSON)：资源id、标题、文本、链接u、用户uid、数量count
 */
public class PushMsgBody implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String text;
    public String u;
    public String uid;
    public long count;
}
