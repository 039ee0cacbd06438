package com.iflytek.kuyin.bizcomment;

import com.iflytek.corebusiness.model.ring.Commentary;

/**
 * What a comment row asks of its page: a tap on the comment or on the one it replies to, and a
 * long press (delete).
 */
public interface ICommentPresenter {
    void onClickComment(Commentary comment, int pos, boolean isReply);

    void onLongClickComment(Commentary comment, int pos);
}
