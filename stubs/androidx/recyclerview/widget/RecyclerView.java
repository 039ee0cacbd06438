/* Stand-in for androidx's RecyclerView (Google's repository is out of reach here): a ViewGroup that
 * asks its adapter for one ViewHolder per item and keeps it (no recycling; a data change binds it
 * again), binding the items in its layout pass from the layout manager's pending position on, as
 * Android does. The layout manager stacks the items vertically (in rows for a grid); the list
 * scrolls by drag or by scrollToPosition, and item decorations add offsets and draw. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveTouch;
    private final State mState = new State();
    private final Recycler mRecycler = new Recycler();
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            for (int i = start; i < start + count && i < getChildCount(); i++) {
                ViewHolder h = getChildViewHolder(getChildAt(i));
                if (h.mItemViewType != mAdapter.getItemViewType(i)) {
                    rebuild();
                    return;
                }
                mAdapter.bind(h, i, payload);
            }
        }
    };
    private int mScrollState;
    private int mExtent;
    private float mLastY;
    private float mDownY;
    private final int mTouchSlop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(mObserver);
        }
        removeAllViews();
        rebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * This stub keeps no fixed-size hint, unlike the library, which uses it to skip re-measuring
     * the RecyclerView itself when the adapter's contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** On a data change: keeps the holder at each position whose view type is unchanged, creates holders
     *  for new positions or changed types, and has the layout pass bind them all again, as Android does. */
    private void rebuild() {
        int n = mAdapter == null ? 0 : mAdapter.getItemCount();
        while (getChildCount() > n) {
            removeViewAt(getChildCount() - 1);
        }
        // This stub creates a view for every adapter item and keeps it, so a child's index always
        // equals its adapter position. The library creates holders only for items on or near the
        // screen and recycles them.
        for (int i = 0; i < n; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder old = i < getChildCount() ? getChildViewHolder(getChildAt(i)) : null;
            if (old != null && old.mItemViewType == type) {
                old.mBound = false;
                continue;
            }
            if (old != null) {
                removeViewAt(i);
            }
            ViewHolder h = mAdapter.onCreateViewHolder(this, type);
            h.mItemViewType = type;
            View v = h.itemView;
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            LayoutParams rlp = lp instanceof LayoutParams ? (LayoutParams) lp
                    : lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
            rlp.mViewHolder = h;
            h.mPosition = i;
            addView(v, i, rlp);
        }
        requestLayout();
        invalidate();
    }

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child == null ? null : child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.mPosition;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // This stub finds a holder for any position below the child count, on screen or not,
        // unlike the library, which returns null for items that have no view laid out.
        return position >= 0 && position < getChildCount() ? getChildViewHolder(getChildAt(position)) : null;
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.add(listener);
    }

    public void scrollToPosition(int position) {
        if (mLayout != null) {
            mLayout.scrollToPosition(position);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollToOffset(getScrollY() + y, false);
    }

    /** Offsets the decorations ask for around {@code child}. */
    void getItemOffsets(View child, Rect out) {
        out.setEmpty();
        Rect r = new Rect();
        for (ItemDecoration d : mDecorations) {
            r.setEmpty();
            d.getItemOffsets(r, child, this, mState);
            out.left += r.left;
            out.top += r.top;
            out.right += r.right;
            out.bottom += r.bottom;
        }
    }

    /** Binds the items not bound yet: the layout manager's anchor first, then those after it, then those before. */
    private void bindPending() {
        int n = getChildCount(), anchor = mLayout == null ? 0 : mLayout.anchorPosition();
        anchor = anchor < 0 || anchor >= n ? 0 : anchor;
        for (int k = 0; k < n && k < getChildCount(); k++) {
            ViewHolder h = getChildViewHolder(getChildAt(k < n - anchor ? anchor + k : n - 1 - k));
            if (h != null && !h.mBound) {
                mAdapter.bind(h, h.mPosition, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        bindPending();
        int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth()
                : MeasureSpec.getSize(widthSpec);
        int hMode = MeasureSpec.getMode(heightSpec), h = MeasureSpec.getSize(heightSpec);
        if (hMode != MeasureSpec.EXACTLY) {
            int content = (mLayout == null ? 0 : mLayout.fill(w - getPaddingLeft() - getPaddingRight(),
                    hMode == MeasureSpec.AT_MOST ? heightSpec : 0, false)) + getPaddingTop() + getPaddingBottom();
            h = hMode == MeasureSpec.AT_MOST ? Math.min(h, content) : content;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        bindPending();
        if (mLayout != null) {
            mLayout.onLayoutChildren(mRecycler, mState);
        }
    }

    /** Called by the layout manager after it placed the items: keeps the scroll offset in range. */
    void onItemsPlaced(int extent) {
        mExtent = extent + getPaddingTop() + getPaddingBottom();
        scrollToOffset(getScrollY(), false);
    }

    void scrollToOffset(int y, boolean notify) {
        y = Math.max(0, Math.min(y, mExtent - getHeight()));
        int dy = y - getScrollY();
        // This stub scrolls by moving the view's own scroll offset, so getScrollY() reports the
        // list's position. The library keeps its scroll offset at zero, ignores scrollTo, and
        // moves the children instead.
        scrollTo(0, y);
        if (notify || dy != 0) {
            onScrolled(0, dy);
            for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                l.onScrolled(this, 0, dy);
            }
        }
    }

    public void onScrolled(int dx, int dy) {
    }

    public void onScrollStateChanged(int state) {
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            onScrollStateChanged(state);
            for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                l.onScrollStateChanged(this, state);
            }
        }
    }

    public int getScrollState() {
        return mScrollState;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(mExtent, getHeight());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    /** Gives the event to the item touch listener that took the gesture, or asks each one to take it. */
    private boolean dispatchToItemTouch(MotionEvent e) {
        int action = e.getActionMasked();
        if (mActiveTouch != null) {
            mActiveTouch.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveTouch = null;
            }
            return true;
        }
        for (OnItemTouchListener l : mTouchListeners) {
            if (l.onInterceptTouchEvent(this, e)) {
                mActiveTouch = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? null : l;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchToItemTouch(e)) {
            return true;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = e.getY();
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - mDownY) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchToItemTouch(e)) {
            return true;
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = e.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            setScrollState(SCROLL_STATE_DRAGGING);
            scrollToOffset(getScrollY() + (int) (mLastY - e.getY()), false);
            mLastY = e.getY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setScrollState(SCROLL_STATE_IDLE);
        }
        return true;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mDecorations) {
            d.onDraw(c, this, mState);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position, Object payload) {
            holder.mPosition = position;
            holder.mBound = true;
            List<Object> payloads = new ArrayList<>();
            if (payload != null) {
                payloads.add(payload);
            }
            onBindViewHolder((VH) holder, position, payloads);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int start, int count) {
            notifyItemRangeChanged(start, count, null);
        }

        public final void notifyItemRangeChanged(int start, int count, Object payload) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onItemRangeChanged(start, count, payload);
            }
        }

        /** Items are not animated: a removal is a whole data change. */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int start, int count, Object payload) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        boolean mBound;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public void onLayoutChildren(Recycler recycler, State state) {
        }

        public boolean supportsPredictiveItemAnimations() {
            return false;
        }

        public void scrollToPosition(int position) {
        }

        /** The item the next layout pass starts from, or NO_POSITION. */
        int anchorPosition() {
            return NO_POSITION;
        }

        /** Measures (and with {@code place} positions) the items; returns their total height. */
        int fill(int width, int heightSpec, boolean place) {
            return 0;
        }

        public View findViewByPosition(int position) {
            RecyclerView rv = mRecyclerView;
            return rv != null && position >= 0 && position < rv.getChildCount() ? rv.getChildAt(position) : null;
        }

        public int getItemCount() {
            Adapter a = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        /**
         * This stub's RecyclerView never calls this method, whereas the library forwards
         * requestDisallowInterceptTouchEvent to its item touch listeners.
         */
        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static final class Recycler {
    }

    public static class State {
    }
}
