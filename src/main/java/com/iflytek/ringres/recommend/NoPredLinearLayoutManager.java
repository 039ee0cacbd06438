/*
 * A LinearLayoutManager that turns off predictive item animations and catches any exception thrown
 * while laying out children. The exception is logged instead of crashing the host RecyclerView.
 */
package com.iflytek.ringres.recommend;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.lib.utility.logprinter.Logger;

public class NoPredLinearLayoutManager extends LinearLayoutManager {

    public NoPredLinearLayoutManager(Context context) {
        super(context);
    }

    public NoPredLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NoPredLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the super call throws, its message is logged and that layout pass may be left
        // incomplete.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Logger.log().e("cyli8", "首页布局异常：" + e.getMessage());
        }
    }
}
