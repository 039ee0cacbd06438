/*
 * Feeds every touch event to the platform's ScaleGestureDetector for pinches, and tracks the
 * primary pointer itself for drags and flings. A VelocityTracker lives from ACTION_DOWN until UP
 * or CANCEL. The last pointer position is shared between the cases so each move reports only the
 * change since the previous event.
 */
package com.iflytek.lib.photoprocessor.crop;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * GestureDetector on the platform's ScaleGestureDetector: one finger drags (and flings when it is
 * lifted fast enough), two fingers pinch.
 */
public class VersionedGestureDetector implements GestureDetector {
    private final OnGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Platform minimum fling speed, in pixels per second, scaled for the screen density.
     */
    private final float mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * Position of the pointer at the last event, the base for the next drag delta and the fling
     * start.
     */
    private float mLastX, mLastY;

    public static GestureDetector newInstance(Context context, OnGestureListener listener) {
        return new VersionedGestureDetector(context, listener);
    }

    private VersionedGestureDetector(Context context, OnGestureListener listener) {
        mListener = listener;
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factor is the change since the previous scale event, around the midpoint
                // of the fingers.
                mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event first, so a pinch is tracked even while the switch
        // below also reports drags.
        mScaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker for each gesture, so velocities from an earlier gesture don't
                // mix in.
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                // onDrag fires on every move, even during a pinch. Callers that need to ignore it
                // can check isScaling.
                mListener.onDrag(ev.getX() - mLastX, ev.getY() - mLastY);
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one finger lifts, the base moves to a remaining finger so the next move
                // doesn't jump. Lifting index 0 picks index 1, any other picks index 0.
                int remainingIndex = ev.getActionIndex() == 0 ? 1 : 0;
                mLastX = ev.getX(remainingIndex);
                mLastY = ev.getY(remainingIndex);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, matching mMinFlingVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity(), vy = mVelocityTracker.getYVelocity();
                    // Only a real ACTION_UP may fling, not a cancel. Example: vx -2000, vy 300
                    // with a minimum of 150 flings with velocity (2000, -300), the signs reversed.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.max(Math.abs(vx), Math.abs(vy)) >= mMinFlingVelocity) {
                        mListener.onFling(mLastX, mLastY, -vx, -vy);
                    }
                    mVelocityTracker.recycle();
                    // Nulling it lets later moves without a DOWN skip the tracker.
                    mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
        // Always true, so the view keeps getting the rest of the gesture.
        return true;
    }
}
