package com.iflytek.lib.view.inter;

/**
 * A fragment hosted by BaseTitleFragmentActivity that puts a button on the right of the title bar:
 * the text when it is not null, otherwise the image.
 */
public interface IClickRightButtonAble {
    void onClickRightBtn();

    /** The right text was clicked; the same as the button unless the fragment says otherwise. */
    default void onClickRightTv() {
        onClickRightBtn();
    }

    int getRightButtonImgId();

    CharSequence getRightButtonTv();
}
