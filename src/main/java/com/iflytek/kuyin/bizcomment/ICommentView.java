package com.iflytek.kuyin.bizcomment;

import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.lib.view.IBaseListView;

/**
 * A comment (or leave-message) list page: sending and deleting, and the reply target chosen.
 */
public interface ICommentView extends IBaseListView {
    void onCommentReleasing();

    void onReleaseCommentSuccess();

    void onReleaseCommentFailed(String message);

    void onCommentDeleting();

    void onDeleteCommentSuccess();

    void onDeleteCommentFailed(String message);

    void refreshOnReply(Commentary data, int pos, boolean isReply);
}
