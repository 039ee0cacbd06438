/*
 * Wraps a SlidingTabLayout with a toggle button on its right that opens a PopupWindow grid of all
 * tab titles over the tab strip; picking a title selects that tab and closes the popup. The right
 * button and the popup's own button are CheckableImageViews reporting to onCheckedChanged.
 * Checking the right one shows the popup, unchecking either dismisses it, and onDismiss unchecks
 * the right one. The popup and its PopupAdapter are built on the first show and discarded by
 * notifyDataSetChanged, so the next show reads the current titles. On window focus, the right
 * button is hidden when the tabs cannot scroll.
 */
package com.iflytek.lib.view.popuptablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.R;
import com.flyco.tablayout.widget.CheckableImageView;
import com.iflytek.lib.utility.DisplayUtil;

/**
 * 带弹出框的tablayout
 */
@SuppressWarnings("unused")
public class PopupTabLayout extends RelativeLayout implements View.OnClickListener, PopupWindow.OnDismissListener,
        CheckableImageView.OnCheckedChangeListener, PopupAdapter.OnPopupItemClickListener {

    private SlidingTabLayout mSlidingTabLayout;
    private PopupWindow mPopWindow;

    // popwindow基础布局
    private View mPopupBaseView;
    private GridView mPopGV;
    private CheckableImageView mRightCheckableIV;
    private CheckableImageView mPopCheckableIV;
    private PopupAdapter mAdapter;
    private int[] mLocation = new int[2];
    /**
     * Makes the scroll check run once per focus gain; cleared when focus is lost.
     */
    private boolean mHasFocused = false;
    private Handler mHandler;

    public PopupTabLayout(Context context) {
        this(context, null);
    }

    public PopupTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler(Looper.getMainLooper());
        // 1. 创建tablayout
        mSlidingTabLayout = new SlidingTabLayout(context, attrs, defStyleAttr);
        // 2. 添加按钮
        int padding = DisplayUtil.dip2px(8, context);

        // 添加右侧按钮
        mRightCheckableIV = new CheckableImageView(context);
        mRightCheckableIV.setOnCheckedChangeListener(this);
        // Needs an id so the LEFT_OF rules for the tab layout and the cover view can anchor to
        // this button.
        mRightCheckableIV.setId(R.id.pop_up_button_id);
        mRightCheckableIV.setImageDrawable(context.getResources().getDrawable(R.drawable.lib_tab_show_pop_up_icon));
        mRightCheckableIV.setPadding(padding, 0, padding, 0);
        // Pinned to the right edge at full height, with 8dp of padding on each side.
        LayoutParams checkableParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        checkableParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        checkableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mRightCheckableIV, checkableParams);
        mRightCheckableIV.setVisibility(View.VISIBLE);

        // 添加tabLayout到按钮左侧
        LayoutParams slidingParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The tab layout fills all the width left of the button.
        slidingParams.addRule(RelativeLayout.LEFT_OF, R.id.pop_up_button_id);
        addView(mSlidingTabLayout, slidingParams);

        // 添加一个覆盖
        View coverView = new View(context);
        coverView.setBackground(getResources().getDrawable(R.drawable.pop_up_cover_bg));
        // A strip two paddings wide (16dp) at the right end of the tab area. It is added after the
        // tab layout, so it is drawn on top of it.
        LayoutParams coverParams = new LayoutParams(padding * 2, LayoutParams.MATCH_PARENT);
        coverParams.addRule(RelativeLayout.LEFT_OF, R.id.pop_up_button_id);
        addView(coverView, coverParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // 获得焦点后，tab不可滚动时隐藏右侧按钮，否则显示
        if (hasWindowFocus) {
            if (mHasFocused){
                return;
            }
            mHasFocused = true;
            // Posted to the main looper, so the check runs after this focus callback returns
            // rather than inside it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // When the tab layout can scroll in neither direction tested, the button is
                    // hidden; otherwise it is shown.
                    if (!mSlidingTabLayout.canScrollHorizontally(-1) && !mSlidingTabLayout.canScrollHorizontally(0)){
                        if (mRightCheckableIV.getVisibility() != View.GONE) {
                            mRightCheckableIV.setVisibility(View.GONE);
                        }
                    } else {
                        if (mRightCheckableIV.getVisibility() != View.VISIBLE) {
                            mRightCheckableIV.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            // Clearing the flag lets the next focus gain repeat the check, for example after a
            // dialog over this window closes.
            mHasFocused = false;
        }
    }

    /**
     * 设置viewpager
     * @param viewPager viewpager
     */
    public void setViewPager(ViewPager viewPager) {
        mSlidingTabLayout.setViewPager(viewPager);
    }

    /**
     * 设置viewpager和title
     * @param viewPager viewpager
     * @param titleList 标题
     */
    public void setViewPager(ViewPager viewPager, String[] titleList) {
        mSlidingTabLayout.setViewPager(viewPager,titleList);
    }

    /**
     * 获取tablayout
     * @return tablayout
     */
    public SlidingTabLayout getSlidingTabLayout() {
        return mSlidingTabLayout;
    }

    /**
     * Discarding the popup makes showPopupWindow build a new one and a new PopupAdapter from the
     * current getTitleList(); a popup that is showing is closed first.
     */
    public void notifyDataSetChanged(){
        if (mPopWindow != null) {
            if (mPopWindow.isShowing()){
                mPopWindow.dismiss();
            }
            mPopWindow = null;
        }
        mSlidingTabLayout.notifyDataSetChanged();
    }

    public void addNewTab(String title){
        mSlidingTabLayout.addNewTab(title);
    }

    public void setCurrentTab(int position){
        mSlidingTabLayout.setCurrentTab(position);
    }

    public void setCurrentTab(int position, boolean isScroll){
        mSlidingTabLayout.setCurrentTab(position, isScroll);
    }

    @Override
    public void onCheckedChanged(CheckableImageView checkableImageView, boolean isChecked) {
        // The right button both opens and closes the popup; the popup's own button only closes it,
        // and checking it does nothing here.
        if (checkableImageView == mRightCheckableIV){
            if (isChecked) {
                showPopupWindow();
            } else {
                dismissPopWindow();
            }
        } else if (checkableImageView == mPopCheckableIV){
            if (!isChecked) {
                dismissPopWindow();
            }
        }
    }

    private void showPopupWindow() {
        if (mPopWindow == null) {
            // Built once and cached until notifyDataSetChanged clears mPopWindow.
            mPopupBaseView = LayoutInflater.from(this.getContext()).inflate(R.layout.lib_tab_pop_up_layout, null);
            // Taps on the base layout outside the grid cells reach onClick and close the popup.
            mPopupBaseView.setOnClickListener(this);
            mPopCheckableIV = mPopupBaseView.findViewById(R.id.checkable_iv);
            mPopCheckableIV.setOnCheckedChangeListener(this);
            mPopGV = mPopupBaseView.findViewById(R.id.pop_up_gv);
            mAdapter = new PopupAdapter(this.getContext(), mSlidingTabLayout.getTitleList(), this);
            mAdapter.setPaddingWidth(DisplayUtil.dip2px(8, this.getContext()));
            mPopGV.setAdapter(mAdapter);

            mPopWindow = new PopupWindow(mPopupBaseView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setFocusable(true);
            mPopWindow.setAnimationStyle(R.style.prog_sel_wind_anim);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#70000000")));
            mPopWindow.setOnDismissListener(this);
        }
        // Highlights the current tab each time the popup opens, not only when it is built.
        mAdapter.setSelectedPosition(mSlidingTabLayout.getCurrentTab());
        getLocationInWindow(mLocation);
        // 设置为展开
        mPopCheckableIV.setChecked(true);

        // From N on, the height runs from this view's visible bottom to the bottom of the display.
        // For example, 1920 px minus a bottom of 300 gives 1620. Earlier versions keep the
        // WRAP_CONTENT height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            int height = getResources().getDisplayMetrics().heightPixels - rect.bottom;
            mPopWindow.setHeight(height);
        }
        // A y offset of minus this view's height moves the popup from below the view up to its top
        // edge, so it covers the tab strip.
        mPopWindow.showAsDropDown(this, 0, 0 - getHeight());
    }

    /**
     * Does nothing before the first show; the dismissal then resets the right button through
     * onDismiss.
     */
    private void dismissPopWindow() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    /**
     * Closes the popup before switching tabs; the grid position is the index into the same title
     * list the tabs use.
     */
    @Override
    public void onClickItem(int position, String title) {
        dismissPopWindow();
        mSlidingTabLayout.setCurrentTab(position);
    }

    @Override
    public void onDismiss() {
        // Leaves the right button unchecked after any dismissal (item pick, outside touch or the
        // popup's own button), so the next tap checks it and opens the popup again.
        mRightCheckableIV.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the base layout arrive here; grid cells use their own listeners from
        // PopupAdapter.
        if (view == mPopupBaseView) {
            dismissPopWindow();
        }
    }
}
