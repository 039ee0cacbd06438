/* Stand-in for androidx's LinearLayoutManager (Google's repository is out of reach here): stacks
 * the RecyclerView's items top to bottom (the only orientation the app uses), in rows of
 * getSpanCount() cells when a grid subclass asks for it, and scrolls the list to an item. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mPendingPosition = RecyclerView.NO_POSITION;
    private int mPendingOffset;

    public LinearLayoutManager(Context context) {
    }

    /**
     * This stub ignores orientation and reverseLayout and always stacks items top to bottom,
     * unlike the library, where HORIZONTAL lays the items side by side and reverseLayout reverses
     * their order.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    /**
     * The XML attributes are ignored in this stub, unlike the library, which reads the
     * orientation, reverseLayout and stackFromEnd from them.
     */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    int getSpans() {
        return 1;
    }

    int spanSizeAt(int position) {
        return 1;
    }

    @Override
    int fill(int width, int heightSpec, boolean place) {
        RecyclerView rv = mRecyclerView;
        int spans = getSpans(), cell = width / spans, col = 0, top = 0, rowHeight = 0;
        Rect ins = new Rect();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            int span = Math.min(spans, spanSizeAt(i));
            if (col + span > spans) {
                top += rowHeight;
                rowHeight = col = 0;
            }
            if (c.getVisibility() != View.GONE) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) c.getLayoutParams();
                rv.getItemOffsets(c, ins);
                int hUsed = ins.top + ins.bottom + lp.topMargin + lp.bottomMargin;
                int hSpec = lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                        : lp.height == ViewGroup.LayoutParams.MATCH_PARENT && heightSpec != 0
                        ? View.MeasureSpec.makeMeasureSpec(Math.max(0, View.MeasureSpec.getSize(heightSpec) - hUsed),
                        View.MeasureSpec.getMode(heightSpec)) : 0;
                c.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cell * span, View.MeasureSpec.EXACTLY),
                        ins.left + ins.right + lp.leftMargin + lp.rightMargin, lp.width), hSpec);
                if (place) {
                    int x = rv.getPaddingLeft() + col * cell + ins.left + lp.leftMargin;
                    int y = rv.getPaddingTop() + top + ins.top + lp.topMargin;
                    c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
                }
                rowHeight = Math.max(rowHeight, c.getMeasuredHeight() + hUsed);
            }
            col += span;
        }
        return top + rowHeight;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        RecyclerView rv = mRecyclerView;
        int pad = rv.getPaddingTop() + rv.getPaddingBottom();
        rv.onItemsPlaced(fill(rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight(),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, rv.getHeight() - pad), View.MeasureSpec.EXACTLY), true));
        View c = findViewByPosition(mPendingPosition);
        if (c != null) {
            rv.scrollToOffset(c.getTop() - rv.getPaddingTop() - mPendingOffset, true);
        }
        if (c != null || rv.getChildCount() > 0) {
            mPendingPosition = RecyclerView.NO_POSITION;
        }
    }

    @Override
    int anchorPosition() {
        return mPendingPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /** Puts the item {@code offset} pixels below the list's top edge at the next layout pass. */
    public void scrollToPositionWithOffset(int position, int offset) {
        mPendingPosition = position;
        mPendingOffset = offset;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public int findLastVisibleItemPosition() {
        RecyclerView rv = mRecyclerView;
        for (int i = rv == null ? -1 : rv.getChildCount() - 1; i >= 0; i--) {
            View c = rv.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && c.getBottom() > Math.max(c.getTop(), rv.getScrollY())
                    && c.getTop() < rv.getScrollY() + rv.getHeight()) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
