/*
 * Hosts one fragment under a title bar: onCreate finds the back, title and right-button views, and
 * refreshTitle then fills them from the fragment. Clicks come back through onClick. The back press
 * goes first to an IOnBackEvent fragment, and either right view goes to the IClickRightButtonAble
 * fragment.
 */
package com.iflytek.lib.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.lib.view.inter.IClickRightButtonAble;
import com.iflytek.lib.view.inter.IOnBackEvent;

/**
 * BaseFragmentActivity with a title bar above the fragment: a back button (the fragment may take
 * the press through IOnBackEvent, otherwise the activity finishes), the fragment's getTitle, and
 * the right button of an IClickRightButtonAble fragment. The extra "activity_theme_white" gives a
 * white bar with dark text.
 */
public class BaseTitleFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView mRightTv;
    private ImageView mRightIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because Android accepts window features only before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mBackIv = findViewById(R.id.lib_view_title_back);
        mBackIv.setOnClickListener(this);
        mTitleTv = findViewById(R.id.lib_view_title_tv);
        mRightTv = findViewById(R.id.lib_view_title_right_tv);
        mRightIv = findViewById(R.id.lib_view_title_right_iv);
        // The extra reads as false when it is absent, so the bar keeps the layout's own colours.
        if (getIntent().getBooleanExtra("activity_theme_white", false)) {
            findViewById(R.id.lib_view_title_layout).setBackgroundColor(Color.WHITE);
            mTitleTv.setTextColor(Color.BLACK);
            mRightTv.setTextColor(Color.BLACK);
        }
        // Runs after the views are found and any white theme is applied; it is public, so it can
        // run again when the title or button changes.
        refreshTitle();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lib_view_base_title_activity;
    }

    /**
     * Reads the title and the right button from the fragment again.
     */
    public void refreshTitle() {
        if (mFragment instanceof BaseFragment) {
            mTitleTv.setText(((BaseFragment) mFragment).getTitle());
        }
        if (mFragment instanceof IClickRightButtonAble) {
            IClickRightButtonAble right = (IClickRightButtonAble) mFragment;
            CharSequence text = right.getRightButtonTv();
            mRightTv.setText(text);
            // Text wins over the image. Text "Save" with image id 5 shows only the text; null text
            // with id 5 shows the image; null text with id 0 hides both. In the first case the
            // image resource is still set on the hidden view.
            mRightTv.setVisibility(text != null ? View.VISIBLE : View.GONE);
            mRightIv.setVisibility(text == null && right.getRightButtonImgId() != 0 ? View.VISIBLE : View.GONE);
            if (right.getRightButtonImgId() != 0) {
                mRightIv.setImageResource(right.getRightButtonImgId());
            }
            // Listeners are set only for an IClickRightButtonAble fragment, which is what lets
            // onClick cast to it without a check.
            mRightTv.setOnClickListener(this);
            mRightIv.setOnClickListener(this);
        }
    }

    public void setBackBtnImg(int resId) {
        mBackIv.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIv) {
            if (mFragment instanceof IOnBackEvent && ((IOnBackEvent) mFragment).onBackEvent()) {
                return;
            }
            finish();
        } else if (v == mRightTv) {
            ((IClickRightButtonAble) mFragment).onClickRightTv();
        } else {
            ((IClickRightButtonAble) mFragment).onClickRightBtn();
        }
    }
}
