package com.iflytek.lib.view.inter;

/**
 * A fragment hosted by BaseTitleFragmentActivity that puts a button on the right of the title bar:
 * the text when it is not null, otherwise the image.
 */
public interface IClickRightButtonAble {
    void onClickRightBtn();

    int getRightButtonImgId();

    CharSequence getRightButtonTv();
}
