/*
 * Caps the first TextView's max width at the space left once the later visible children are
 * measured, then lets LinearLayout measure as usual.
 */
package com.iflytek.lib.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row whose first child, a text, is narrowed so that the views after it (icons, labels) still fit
 * beside it; the text ellipsizes or wraps as its attributes say.
 */
public class TextWidthMeasureLayout extends LinearLayout {

    public TextWidthMeasureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs only with a second child and a bounded width; under UNSPECIFIED the size sets no
        // limit.
        if (getChildCount() > 1 && getChildAt(0) instanceof TextView
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int rest = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    rest -= child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }
            TextView text = (TextView) getChildAt(0);
            LayoutParams lp = (LayoutParams) text.getLayoutParams();
            // Example: width 300 with padding 10 and 10 leaves 280. One icon 40 wide with margins
            // 4 and 4 leaves 232. Text margins 2 and 2 then give a max of 228. The result is
            // clamped at 0 if the siblings overflow.
            int max = Math.max(0, rest - lp.leftMargin - lp.rightMargin);
            // Set only when the value changes, because setMaxWidth requests a new layout.
            if (text.getMaxWidth() != max) {
                text.setMaxWidth(max);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
