package com.iflytek.lib.view.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView whose items are pages as large as the list. A drag that moves more than the
 * trigger offset (a fraction of the page) turns to the next or previous page, a shorter one snaps
 * back; either way the listeners hear OnPageChanged(old, new).
 */
public class RecyclerViewPager extends RecyclerView {
    private final List<OnPageChangedListener> mListeners = new ArrayList<>();
    private float mTriggerOffset = 0.25f;
    private int mPosition;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerOffset(float offset) {
        mTriggerOffset = offset;
    }

    /**
     * A page turns by drag distance only, so the fling speed is not used.
     */
    public void setFlingFactor(float factor) {
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.add(listener);
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        lp.width = lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (getScrollState() == SCROLL_STATE_IDLE && getHeight() > 0) {
            mPosition = (computeVerticalScrollOffset() + getHeight() / 2) / getHeight();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        int h = getHeight();
        if (state != SCROLL_STATE_IDLE || h == 0) {
            return;
        }
        // A RecyclerView scrolls its items, not itself, so the offset is the list's scroll offset.
        int offset = computeVerticalScrollOffset(), old = mPosition, drag = offset - old * h, target = old;
        if (Math.abs(drag) > mTriggerOffset * h) {
            target += drag > 0 ? 1 : -1;
        }
        // Bounded by the adapter's pages, as only some of them are laid out as children.
        target = Math.max(0, Math.min(target, getAdapter() == null ? 0 : getAdapter().getItemCount() - 1));
        scrollBy(0, target * h - offset);
        mPosition = target;
        for (OnPageChangedListener l : new ArrayList<>(mListeners)) {
            l.OnPageChanged(old, target);
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
