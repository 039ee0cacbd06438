/*
 * Sets up a pull-to-refresh container whose header is a centred text view showing a fixed
 * refreshing message, 50 dp tall by default. setHeaderHeight gives that header new layout params:
 * full width, the given height and top gravity.
 */
package com.iflytek.lib.view.ptrkuyin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.lib.view.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh frame of the app, with its own header: a line of text at the top while refreshing.
 */
public class PtrKuyinFrameLayout extends PtrFrameLayout {
    private final TextView mHeader;

    public PtrKuyinFrameLayout(Context context) {
        this(context, null);
    }

    public PtrKuyinFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText(R.string.lib_view_ptr_refreshing);
        setHeaderView(mHeader);
        // 50 dp is converted to pixels with the screen density and truncated; at density 2.75 this
        // gives 137.5, so 137 pixels.
        setHeaderHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    /**
     * The height is in pixels. Each call replaces the whole layout params, so the width and
     * gravity are set again as well.
     */
    public void setHeaderHeight(int height) {
        mHeader.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }
}
