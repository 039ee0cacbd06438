/*
 * Cycles through the child views supplied by EnViewAnimator on a timer, and lets the user swipe
 * between them or tap the current one. Automatic flipping runs only while startFlipping has been
 * called, the window and tab are visible and the user is present. updateRunning turns those flags
 * into mRunning and starts or cancels the FLIP_MSG loop in MyHandler, which calls showNext and
 * re-posts itself every mFlipInterval ms. A screen-off and user-present receiver, registered on
 * attach and unregistered on detach, feeds mUserPresent. Touches go to a GestureDetector, where a
 * horizontal scroll flips once and restarts the timer, and a tap clicks the current child or
 * notifies the listener.
 */
package com.iflytek.lib.view.flipper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RemoteViews;

import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.R;

import java.lang.ref.WeakReference;

/**
 * 功能和Android自带的ViewFlipper差不多 只不过增加了子view点击事件的回调
 */
@RemoteViews.RemoteView
public class EnViewFlipper extends EnViewAnimator {
    private static final String TAG = "EnViewFlipper";
    private static final boolean LOGD = true;
    private static final int MIN_SCROLL_DISTANCE = 10;

    /**
     * Default delay between automatic flips, in milliseconds.
     */
    private static final int DEFAULT_INTERVAL = 3000;

    private int mFlipInterval = DEFAULT_INTERVAL;
    private boolean mAutoStart = false;

    /**
     * Whether the FLIP_MSG loop is actually active. Only updateRunning sets it true. The
     * visibility handlers force it false so that a later updateRunning sees a change and queues
     * the loop again.
     */
    private boolean mRunning = false;
    /**
     * Caller's request to flip, independent of visibility; isFlipping reports this flag, not
     * mRunning.
     */
    private boolean mStarted = false;
    private boolean mVisible = false;
    /**
     * Cleared on screen off and set again on user present by mReceiver.
     */
    private boolean mUserPresent = true;
    private boolean mIsCurrentTabVisible = true;

    private static final int FLIP_MSG = 1;

    /** {HAND TOUCH EVENT} 是否需要手移动的情况 */
    private boolean mHandTouchEvent = true;
    private GestureDetector mDetector;

    /**
     * 供子fragment统一更新轮播可见性情况使用
     *
     * @param isCurrentTabVisible
     */
    public void updateVisibleStatus(boolean isCurrentTabVisible) {
        // A repeated call with the same value is ignored, so it cannot push back a restart that is
        // already pending.
        if (mIsCurrentTabVisible == isCurrentTabVisible) {
            return;
        }
        mIsCurrentTabVisible = isCurrentTabVisible;
        // Both the tab and the window must be visible. Every pending message and runnable is
        // cleared first, so quick toggling leaves a single restart, which runs 1000 ms later
        // without an immediate flip.
        if (mIsCurrentTabVisible && mVisible) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateRunning(false, false);
                }
            }, 1000);

        } else {
            // 切走了停止flip
            mRunning = false;
            // mStarted is kept, so when visibility returns updateRunning computes running=true
            // against mRunning=false and queues the loop again.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public EnViewFlipper(Context context) {
        super(context);
        setClickable(true);
        if (mHandTouchEvent) {
            mDetector = new GestureDetector(this.getContext(), new MyOnGestureListener());
        }
    }

    public EnViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        TypedArray a =
                getContext().obtainStyledAttributes(attrs, R.styleable.lib_view_enview_flipper, 0,
                        0);
        if (a != null) {
            mHandTouchEvent =
                    a.getBoolean(R.styleable.lib_view_enview_flipper_lib_view_en_hand_touch_event,
                            true);
            a.recycle();
        }
        if (mHandTouchEvent) {
            mDetector = new GestureDetector(this.getContext(), new MyOnGestureListener());
        }
    }

    private class MyOnGestureListener implements GestureDetector.OnGestureListener {
        /**
         * Set after one horizontal flip so the rest of the same gesture is ignored; onDown resets
         * it for each new gesture.
         */
        private boolean mIsEattedAction = false;
        /**
         * Set by a long press so that the following tap-up does not click.
         */
        private boolean mIsPressAction = false;

        @Override
        public boolean onDown(MotionEvent e) {
            /**
             * 这一个可以手动左右转动图片
             */
            mIsEattedAction = false;
            mIsPressAction = false;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mIsPressAction = true;
            Log.e("yychai", "onLongPress");
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.e("yychai", "onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.e("yychai", "onSingleTapUp");
            // A tap first goes to the current child's performClick; the listener is told through
            // notifyViewClicked only when that call returns false.
            if (mIsPressAction) {
                return false;
            }
            View view = getChildAt(mWhichChild);
            if (null != view) {
                if (!view.performClick()) {
                    return EnViewFlipper.this.notifyViewClicked();
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mIsEattedAction) {
                return true;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // Only mostly horizontal movement flips: dx=-40 with dy=15 shows the next view, while
            // dx=30 with dy=50 returns false.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (dx > 0) {
                    // 此处是向右转动 显示前一幅图片
                    EnViewFlipper.this.showPrevious();
                } else {
                    // 此处是向左转动 显示后一幅图片
                    EnViewFlipper.this.showNext();
                }
                // Restarts the timer so the next automatic flip comes a full interval after the
                // swipe: with 3000 ms, a swipe 2500 ms after the last flip moves the next one to
                // 3000 ms after the swipe instead of 500 ms.
                if (mRunning) {
                    mHandler.removeMessages(FLIP_MSG);
                    Message msg = mHandler.obtainMessage(FLIP_MSG);
                    mHandler.sendMessageDelayed(msg, mFlipInterval);
                }
                mIsEattedAction = true;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Broadcasts are delivered through mHandler, so onReceive runs on that handler's thread,
        // in order with the flip messages.
        getContext().registerReceiver(mReceiver, filter, null, mHandler);

        // Listen for broadcasts related to user-presence

        if (mAutoStart) {
            // Automatically start when requested
            startFlipping();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared before updateRunning so the computed state is false and FLIP_MSG is removed;
        // unregistering here pairs with the registration in onAttachedToWindow.
        mVisible = false;

        getContext().unregisterReceiver(mReceiver);
        updateRunning();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Same gating as updateVisibleStatus, driven by the window's visibility.
        mVisible = visibility == VISIBLE;
        if (mVisible && mIsCurrentTabVisible) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateRunning(false, false);
                }
            }, 1000);
        } else {
            // 切走了停止flip
            mRunning = false;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * How long to wait before flipping to the next view
     * 
     * @param milliseconds time in milliseconds
     */
    public void setFlipInterval(int milliseconds) {
        mFlipInterval = milliseconds;
    }

    /**
     * Start a timer to cycle through child views
     */
    public void startFlipping() {
        // Passes flipNow as false, so the current child is shown again without animation before
        // the first timed flip; nothing starts while the view is hidden or the user is absent.
        mStarted = true;
        Logger.log().e("KuyinMvGalleryPlayer", "startFlipping: mStarted:" + mStarted);
        // 不用延迟
        updateRunning(false, false);
    }

    /**
     * No more flips
     */
    public void stopFlipping() {
        mStarted = false;
        Logger.log().e("KuyinMvGalleryPlayer", "stopFlipping: mStarted:" + mStarted);
        // updateRunning() passes flipNow as true, but since running becomes false it only removes
        // FLIP_MSG.
        updateRunning();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(EnViewFlipper.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(EnViewFlipper.class.getName());
    }

    /**
     * Internal method to start or stop dispatching flip {@link Message} based on
     * {@link #mRunning} and {@link #mVisible} state.
     */
    private void updateRunning() {
        updateRunning(true, false);
    }

    /**
     * Internal method to start or stop dispatching flip {@link Message} based on
     * {@link #mRunning} and {@link #mVisible} state.
     * 
     * @param flipNow Determines whether or not to execute the animation now, in
     *        addition to queuing future flips. If omitted, defaults to true.
     */
    private void updateRunning(boolean flipNow, boolean bRewind) {
        // Only transitions act. For example, visible and started but user absent gives false, and
        // if mRunning was true the queued FLIP_MSG is removed. When turning on, the current child
        // is shown again via showOnly and the first flip is queued one interval later.
        boolean running = mVisible && mStarted && mUserPresent;
        if (running != mRunning) {
            if (running) {
                showOnly(mWhichChild, flipNow, bRewind);
                Message msg = mHandler.obtainMessage(FLIP_MSG);
                mHandler.sendMessageDelayed(msg, mFlipInterval);
            } else {
                mHandler.removeMessages(FLIP_MSG);
            }
            mRunning = running;
        }
        if (LOGD) {
            Log.d(TAG, "updateRunning() mVisible=" + mVisible + ", mStarted=" + mStarted
                    + ", mUserPresent=" + mUserPresent + ", mRunning=" + mRunning);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /**
         * 有滚动的话必须事件拦截返回true 但是有广告时候让首先出现广告事件
         */
        if (mHandTouchEvent) {
            // These actions are intercepted so gestures reach this view's detector instead of the
            // children. The exception is when the current child is a ViewGroup whose first child
            // has the named ad view class, which then receives the events itself.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    View view = getCurrentView();
                    if (view != null && view instanceof ViewGroup) {
                        View subView = ((ViewGroup) view).getChildAt(0);
                        if (subView != null
                                && "com.google.android.gms.ads.NativeExpressAdView".equals(subView
                                        .getClass().getName())) {
                            return false;
                        }
                    }
                    return true;
                default:
                    return super.onInterceptTouchEvent(ev);
            }
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHandTouchEvent && mDetector != null) {
            // 告诉父view 我的事件本view自己处理，不要调用onIntereptTouchEvent影响
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops ancestors from intercepting the rest of the gesture, so an enclosing
                // scrolling container does not take horizontal swipes.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return mDetector.onTouchEvent(event);
        } else {
            // Without gesture handling, every touch event that reaches here triggers a click and
            // reports the event as unhandled.
            performClick();
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns true if the child views are flipping.
     */
    public boolean isFlipping() {
        return mStarted;
    }

    /**
     * Set if this view automatically calls {@link #startFlipping()} when it becomes attached to a
     * window.
     */
    public void setAutoStart(boolean autoStart) {
        mAutoStart = autoStart;
    }

    /**
     * Returns true if this view automatically calls {@link #startFlipping()} when it becomes
     * attached to a window.
     */
    public boolean isAutoStart() {
        return mAutoStart;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off pauses flipping; user present resumes it without an immediate flip.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mUserPresent = false;
                updateRunning();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mUserPresent = true;
                updateRunning(false, false);
            }
        }
    };

    private final Handler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * Weak reference so that delayed messages still queued do not keep a detached view alive.
         */
        private final WeakReference<EnViewFlipper> ref;

        public MyHandler(EnViewFlipper view) {
            ref = new WeakReference<EnViewFlipper>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref == null || ref.get() == null) {
                return;
            }
            if (msg.what == FLIP_MSG) {
                EnViewFlipper flipper = ref.get();
                if (flipper == null) {
                    return;
                }
                // Each FLIP_MSG advances one child and queues the next, a loop that ends once
                // mRunning is false or the message is removed.
                if (flipper.mRunning) {
                    flipper.showNext();
                    Message message = obtainMessage(FLIP_MSG);
                    sendMessageDelayed(message, flipper.mFlipInterval);
                }
            }
        }
    };

    private boolean notifyViewClicked() {
        if (mListenerWef != null) {
            EnViewFlipperListener listener = mListenerWef.get();
            if (listener != null) {
                // Passes the current child and its index; returns false when no listener is set or
                // it has been collected.
                return listener.onChildViewClick(getChildAt(mWhichChild), mWhichChild);
            }
        }
        return false;
    }
}
