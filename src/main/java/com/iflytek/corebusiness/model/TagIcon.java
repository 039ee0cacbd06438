/*
 * Builds a resource tag from its protobuf form and answers display questions about it: which
 * corner mark it is, and what background colour value to paint.
 */
package com.iflytek.corebusiness.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.iflytek.kuyin.service.entity.IconProtobuf;

import java.io.Serializable;

/**
 * 资源标签：type 1 为角标(content 为 hot/new/hq)，type 2 为文字标签(content 为文字，bgColor 为底色)
 */
public class TagIcon implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final int TYPE_MARK = 1;
    public static final int TYPE_TEXT = 2;

    public int type;
    public String content;
    public String bgColor;

    public TagIcon() {
    }

    public TagIcon(IconProtobuf.Icon icon) {
        type = icon.getTp();
        content = icon.getCnt();
        bgColor = icon.getBgc();
    }

    /** 底色的颜色值，无或无法解析时为0 */
    public int getBgColorVal() {
        try {
            // Empty or null bgColor gives 0 without parsing. "#FF0000" parses to opaque red
            // (0xFFFF0000). A string that Color.parseColor rejects, such as "abc", throws
            // IllegalArgumentException and also yields 0.
            return TextUtils.isEmpty(bgColor) ? 0 : Color.parseColor(bgColor);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public boolean isHot() {
        return isMark("hot");
    }

    public boolean isNew() {
        return isMark("new");
    }

    public boolean isHq() {
        return isMark("hq");
    }

    private boolean isMark(String mark) {
        // The literal is the receiver, so a null content gives false instead of throwing. Case is
        // ignored, so "HOT" matches. A text tag (type 2) never matches, even if its content is
        // "hot".
        return type == TYPE_MARK && mark.equalsIgnoreCase(content);
    }
}
