package com.iflytek.lib.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout that reports its size changes, read as the soft keyboard showing (the layout shrank in
 * height) or hiding, for a window with adjustResize.
 */
public class ResizeLayout extends LinearLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh, int orientation, boolean isKeyboardShow);
    }

    private OnSizeChangedListener mListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChanged(w, h, oldw, oldh, getResources().getConfiguration().orientation,
                    oldh != 0 && h < oldh);
        }
    }
}
