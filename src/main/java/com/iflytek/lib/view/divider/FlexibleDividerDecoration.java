/*
 * getItemOffsets and onDraw both ask drawableAt for a child's drawable and sizeOf for its
 * thickness, so the space reserved and the divider drawn follow the same rules. mHorizontal, set
 * by the subclass, chooses between a divider below the item and one on its right. The builder
 * collects a fixed drawable and an optional provider; when a provider is set, it replaces the
 * drawable for every item.
 */
package com.iflytek.lib.view.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider after each list item: below it (horizontal divider) or on its right (vertical divider),
 * as thick as the drawable's intrinsic height or width. A DrawableProvider may choose the drawable
 * per item (null: no divider there). Rows past the adapter's items (a list footer) get none.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDrawable;
    private final DrawableProvider mProvider;
    private final boolean mHorizontal;

    FlexibleDividerDecoration(Builder<?> builder, boolean horizontal) {
        mDrawable = builder.mDrawable;
        mProvider = builder.mProvider;
        mHorizontal = horizontal;
    }

    private Drawable drawableAt(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The position is negative when the child has no adapter position (for example during a
        // removal), and at or past getItemCount for footer rows; both get no divider.
        if (position < 0 || adapter == null || position >= adapter.getItemCount()) {
            return null;
        }
        return mProvider != null ? mProvider.drawableProvider(position, parent) : mDrawable;
    }

    private int sizeOf(Drawable d) {
        // The size is at least 1 px: a drawable with no intrinsic size, such as a ColorDrawable,
        // reports -1, which becomes 1.
        return d == null ? 0 : Math.max(1, mHorizontal ? d.getIntrinsicHeight() : d.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = sizeOf(drawableAt(view, parent));
        // Only the bottom inset (horizontal) or the right inset (vertical) is set. For example, a
        // drawable 2 px tall in a horizontal divider gives (0, 0, 0, 2).
        outRect.set(0, 0, mHorizontal ? 0 : size, mHorizontal ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable d = drawableAt(child, parent);
            if (d == null || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mHorizontal) {
                // Starts past the child's bottom margin, inside the inset that getItemOffsets
                // reserved.
                int top = child.getBottom() + lp.bottomMargin;
                d.setBounds(child.getLeft(), top, child.getRight(), top + sizeOf(d));
            } else {
                int left = child.getRight() + lp.rightMargin;
                d.setBounds(left, child.getTop(), left + sizeOf(d), child.getBottom());
            }
            d.draw(c);
        }
    }

    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    /**
     * The builder is self-typed, so chained calls return the subclass builder and its build method
     * stays reachable.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        private final Context mContext;
        private Drawable mDrawable;
        private DrawableProvider mProvider;

        public Builder(Context context) {
            mContext = context;
        }

        public T drawable(int drawableId) {
            mDrawable = mContext.getResources().getDrawable(drawableId);
            return (T) this;
        }

        public T drawableProvider(DrawableProvider provider) {
            mProvider = provider;
            return (T) this;
        }
    }
}
