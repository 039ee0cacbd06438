/* Stand-in for Google's FlexboxLayout (com.google.android.flexbox, not served here): the app uses it
 * as a row-wrapping container (flexWrap="wrap"), so children go left to right and start a new line
 * when the next one does not fit. */
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places visible children in rows, starting a new row on overflow. Unlike Google's FlexboxLayout,
 * it reads no flex attributes: it always wraps, where the library defaults to no wrap, and ignores
 * direction and alignment.
 */
public class FlexboxLayout extends ViewGroup {
    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthSpec);
        int height = place(width, widthSpec, heightSpec, false);
        setMeasuredDimension(width == Integer.MAX_VALUE ? getSuggestedMinimumWidth() : width,
                resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, 0, 0, true);
    }

    /** Measures or positions the children in wrapped rows; returns the height they need. */
    private int place(int width, int widthSpec, int heightSpec, boolean layout) {
        int right = width - getPaddingRight(), x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            if (!layout) {
                measureChildWithMargins(c, widthSpec, 0, heightSpec, 0);
            }
            int w = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x + w > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                c.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + c.getMeasuredWidth(),
                        y + lp.topMargin + c.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Plain margin params, unlike the library's, so layout_flexGrow and similar attributes are
        // ignored.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
