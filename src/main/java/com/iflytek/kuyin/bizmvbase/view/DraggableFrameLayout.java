/*
 * A FrameLayout with only the context constructor and an empty OnDragListener interface; it adds
 * no drag handling of its own.
 */
package com.iflytek.kuyin.bizmvbase.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 可拖动的来电秀悬浮窗容器；拖动监听（OnDragListener）由调用方传入，当前悬浮窗不可拖动
 */
public class DraggableFrameLayout extends FrameLayout {

    public DraggableFrameLayout(Context context) {
        super(context);
    }

    public interface OnDragListener {
    }
}
