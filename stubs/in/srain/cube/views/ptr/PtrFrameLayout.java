/* Stand-in for the pull-to-refresh library's PtrFrameLayout (in.srain.cube, not served here): a
 * FrameLayout around the content. Dragging down (when the handler allows it) or autoRefresh()
 * starts a refresh and calls the handler's onRefreshBegin; refreshComplete() ends it, after the
 * loading minimum time. A header view, if one is set, shows while refreshing. */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    private PtrHandler mHandler;
    private View mHeader;
    private boolean mRefreshing;
    private boolean mAutoRefresh;
    private int mLoadingMinTime;
    private long mStartTime;
    private float mDownY;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        mHandler = handler;
    }

    public void setHeaderView(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        header.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(header);
    }

    /**
     * Empty in this stub, so the argument is ignored; in the real library this setting decides
     * whether the header stays shown while a refresh runs.
     */
    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
    }

    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isAutoRefresh() {
        return mAutoRefresh;
    }

    public void autoRefresh() {
        startRefresh(true);
    }

    private void startRefresh(boolean auto) {
        if (mRefreshing || mHandler == null) {
            return;
        }
        mRefreshing = true;
        mAutoRefresh = auto;
        mStartTime = SystemClock.uptimeMillis();
        if (mHeader != null) {
            mHeader.setVisibility(VISIBLE);
            mHeader.bringToFront();
        }
        mHandler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        long left = mStartTime + mLoadingMinTime - SystemClock.uptimeMillis();
        if (left > 0) {
            postDelayed(this::refreshComplete, left);
            return;
        }
        mRefreshing = false;
        mAutoRefresh = false;
        if (mHeader != null) {
            mHeader.setVisibility(GONE);
        }
    }

    private boolean canPull() {
        View content = null;
        for (int i = 0; i < getChildCount() && content == null; i++) {
            content = getChildAt(i) != mHeader ? getChildAt(i) : null;
        }
        return isEnabled() && !mRefreshing && mHandler != null && mHandler.checkCanDoRefresh(this, content, mHeader);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getY() - mDownY > mTouchSlop && canPull();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            return canPull();
        }
        // A refresh starts on release once the finger has moved down past the touch slop, with no
        // header offset; the real library instead needs the header pulled past a set ratio of its
        // height.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && e.getY() - mDownY > mTouchSlop && canPull()) {
            startRefresh(false);
        }
        return true;
    }
}
