/*
 * Shows one child at a time, tracked by mWhichChild. showNext and showPrevious step that index
 * with wrap-around and call showOnly, which plays the out animation on the leaving child and the
 * next entrance animator on the arriving one. Entrance animators come from the id array in turn
 * through mInIndex, and stepping back rewinds that index too. addView and removeAllViews keep
 * mWhichChild pointing at the same child.
 */
package com.iflytek.lib.view.flipper;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 类似Android的ViewAnimator：一次只显示一个子view。切换时当前子view播放离场动画(view动画)，
 * 新子view依次播放入场动画数组中的一个(属性动画)。入场动画数组可以为null，此时不播放入场动画。
 */
public class EnViewAnimator extends FrameLayout {

    protected int mWhichChild = 0;
    /**
     * Held weakly, so this view does not keep the listener alive.
     */
    protected WeakReference<EnViewFlipperListener> mListenerWef;

    private Animation mOutAnimation;
    private int[] mInAnimators;
    /** Index into mInAnimators of the next entrance animation; they are used in turn. */
    private int mInIndex = 0;

    public EnViewAnimator(Context context) {
        super(context);
    }

    public EnViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnViewFlipperListener(EnViewFlipperListener listener) {
        mListenerWef = listener == null ? null : new WeakReference<>(listener);
    }

    /**
     * @param animatorIds 入场属性动画资源id，可为null
     */
    public void setInAnimation(int[] animatorIds) {
        mInAnimators = animatorIds;
        mInIndex = 0;
    }

    public void setOutAnimation(int animResId) {
        mOutAnimation = AnimationUtils.loadAnimation(getContext(), animResId);
    }

    public View getCurrentView() {
        return getChildAt(mWhichChild);
    }

    public void showNext() {
        setDisplayedChild(mWhichChild + 1, false);
    }

    public void showPrevious() {
        setDisplayedChild(mWhichChild - 1, true);
    }

    private void setDisplayedChild(int whichChild, boolean rewind) {
        int count = getChildCount();
        // Wraps in both directions. With 3 children, showPrevious from 0 gives (-1+3)%3 = 2, and
        // showNext from 2 gives 0. With no children the index stays 0.
        mWhichChild = count == 0 ? 0 : (whichChild + count) % count;
        showOnly(mWhichChild, true, rewind);
    }

    /**
     * 只显示指定的子view
     *
     * @param childIndex 子view下标
     * @param animate    是否播放切换动画
     * @param rewind     是否向回切换：入场动画也回到上一个
     */
    protected void showOnly(int childIndex, boolean animate, boolean rewind) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == childIndex) {
                if (animate && mInAnimators != null && mInAnimators.length > 0) {
                    int n = mInAnimators.length;
                    if (rewind) {
                        // mInIndex names the next animator, so stepping back two lands before the
                        // last one played. With n = 3, after playing 0 and 1 the index is 2; a
                        // rewind gives 0, then the index moves to 1.
                        mInIndex = (mInIndex + n - 2) % n;
                    }
                    Animator animator = AnimatorInflater.loadAnimator(getContext(), mInAnimators[mInIndex % n]);
                    mInIndex = (mInIndex + 1) % n;
                    animator.setTarget(child);
                    animator.start();
                }
                child.setVisibility(View.VISIBLE);
            } else {
                // Only a child that was visible plays the out animation; otherwise any leftover
                // out animation is cleared before the child is hidden.
                if (animate && mOutAnimation != null && child.getVisibility() == View.VISIBLE) {
                    child.startAnimation(mOutAnimation);
                } else if (child.getAnimation() == mOutAnimation) {
                    child.clearAnimation();
                }
                child.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first child is shown at first; a child added before the shown one moves it on.
        child.setVisibility(getChildCount() == 1 ? View.VISIBLE : View.GONE);
        // Index -1 appends and shifts nothing. With child 1 shown, inserting at 1 pushes it to 2,
        // so mWhichChild becomes 2.
        if (index >= 0 && getChildCount() > 1 && mWhichChild >= index) {
            mWhichChild++;
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mWhichChild = 0;
    }
}
