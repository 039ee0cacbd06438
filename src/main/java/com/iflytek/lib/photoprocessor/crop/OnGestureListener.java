package com.iflytek.lib.photoprocessor.crop;

/**
 * Drags, flings and pinches reported by a GestureDetector.
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
