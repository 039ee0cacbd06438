package com.iflytek.lib.photoprocessor.crop;

import android.view.MotionEvent;

/**
 * Turns touch events into the calls of an OnGestureListener.
 */
public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();
}
