/*
 * A clickable span base that removes the underline and leaves the paint colour untouched;
 * subclasses supply onClick.
 */
package com.iflytek.lib.utility;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 评论中可点击的文字：不加下划线，也不改文字颜色(颜色由调用者另设)
 */
public abstract class CommentClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
