/*
 * Moves an EnViewFlipper out of its current parent into a full-screen PopupWindow with a control
 * bar and a play button, and reports button presses to one OnFullScreenViewClickListener as the
 * FULL_SCREEN_VIEW_ID_* codes. showFullScreenView must run first, because it creates the handler,
 * the popup and every view field once and then reuses them for later calls. Tapping the flipper
 * toggles the control bar, and hiding the bar schedules a MyHandler message that shows it again
 * 2000 ms later. Each dismissal of the popup reaches the listener through onDismiss.
 */
package com.iflytek.lib.view.phoneshow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lib.view.R;
import com.iflytek.lib.view.flipper.EnViewFlipper;

import java.lang.ref.WeakReference;

/**
 *
 * 全屏view管理
 */

@SuppressWarnings("unused")
public class ThemeViewFullScreenManager implements View.OnClickListener, PopupWindow.OnDismissListener {

    private final static String TAG = "ThemeViewFullScreenMana";

    /**
     * 展示设置按钮界面
     */
    final static int FULL_SCREEN_VIEW_ID_SET_LOCAL_SHOW = 0x01;

    /**
     * 展示设置按钮界面
     */
    final static int FULL_SCREEN_VIEW_ID_SET_NET_SHOW = 0x02;

    /**
     * 收起全屏界面
     */
    final static int FULL_SCREEN_VIEW_ID_COLLAPSE_VIEW = 0x03;

    /**
     * 播放/暂停
     */
    final static int FULL_SCREEN_VIEW_ID_PLAY_OR_STOP = 0x04;

    /**
     * Message code that MyHandler acts on; sending it with the DEF_SHOW_CTRL_LAYOUT_DRATION delay
     * of 2000 ms makes a hidden control bar reappear.
     */
    private static final int MSG_ID_SHOW_CTRL_LAYOUT = 100;
    private static final int DEF_SHOW_CTRL_LAYOUT_DRATION = 2000;

    private PopupWindow mPopWindow;

    private View mCtrlLayout;
    private TextView mSetShowTV;
    private View mSetWallPaperTV;
    private View mStartLayout;
    private ImageView mCollapseIV;
    private OnFullScreenViewClickListener mListener;
    private ImageView mPlayIV;
    private SimpleDraweeView mThumbSdv;
    private FrameLayout mContainer;

    /**
     * Holds the manager only weakly, so a delayed message still in the queue does not keep it
     * alive; once the manager is collected, the message is ignored.
     */
    private static final class MyHandler extends Handler {

        private WeakReference<ThemeViewFullScreenManager> weak;

        public MyHandler(ThemeViewFullScreenManager manager) {
            weak = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weak == null || weak.get() == null) {
                return;
            }
            if (msg.what == MSG_ID_SHOW_CTRL_LAYOUT){
                weak.get().showCtrlLayout();
            }
        }
    }

    /**
     * Created in the first showFullScreenView call and null before it, so onClick depends on that
     * call having run.
     */
    private MyHandler mhandler;

    private void showCtrlLayout() {
        if (mCtrlLayout != null) {
            mCtrlLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes clicks by identity. The two set buttons and the play button forward their codes, the
     * collapse button only dismisses the popup, and any other view toggles the bar. In practice
     * that other view is the flipper, registered in showFullScreenView.
     */
    @Override
    public void onClick(View view) {
        if (view == mSetShowTV) {
            if (mListener != null) {
                mListener.onFullScreenViewClick(FULL_SCREEN_VIEW_ID_SET_LOCAL_SHOW);
            }
        } else if (view == mSetWallPaperTV) {
            if (mListener != null) {
                mListener.onFullScreenViewClick(FULL_SCREEN_VIEW_ID_SET_NET_SHOW);
            }
        } else if (view == mPlayIV) {
            if (mListener != null) {
                mListener.onFullScreenViewClick(FULL_SCREEN_VIEW_ID_PLAY_OR_STOP);
            }
        } else if (view == mCollapseIV) {
            collapseFullScreen();
        } else {
            // Keeps at most one re-show timer. For example, the bar is hidden at 0 s, shown by a
            // tap at 1 s and hidden again at 1.5 s. Without this removal, the first message would
            // bring the bar back at 2 s instead of 3.5 s.
            mhandler.removeMessages(MSG_ID_SHOW_CTRL_LAYOUT);
            if (mCtrlLayout.getVisibility() != View.VISIBLE) {
                mCtrlLayout.setVisibility(View.VISIBLE);
            } else {
                mCtrlLayout.setVisibility(View.INVISIBLE);
                mhandler.sendEmptyMessageDelayed(MSG_ID_SHOW_CTRL_LAYOUT, DEF_SHOW_CTRL_LAYOUT_DRATION);
            }
        }
    }

    /**
     * Runs for every dismissal: the collapse button, a back press, an outside touch, and the
     * dismiss done when showFullScreenView is called while the popup is already showing.
     */
    @Override
    public void onDismiss() {
        if (mListener != null) {
            mListener.onFullScreenViewClick(FULL_SCREEN_VIEW_ID_COLLAPSE_VIEW);
        }
    }

    /**
     * 小界面点击全屏按钮后的全屏window view展示处理
     * @param supportSet true 支持设置来电视频
     * @param flipper     view
     * @param listener    监听
     */
    public void showFullScreenView(boolean supportSet, EnViewFlipper flipper,
                                   OnFullScreenViewClickListener listener) {
        // Replaced on every call, so only the most recent listener receives codes.
        mListener = listener;
        if (mhandler == null) {
            mhandler = new MyHandler(this);
        }

        // 弹窗只创建一次，之后复用
        if (mPopWindow == null) {
            // Inflated with no parent, since the PopupWindow hosts it; the flipper's context
            // supplies the inflater.
            View popupView = LayoutInflater.from(flipper.getContext()).inflate(R.layout.lib_view_fullscr_vedioplayer, null);
            popupView.setBackgroundColor(Color.TRANSPARENT);
            mContainer = popupView.findViewById(R.id.surface_container);
            mCtrlLayout = popupView.findViewById(R.id.ctrl_llyt);
            mSetShowTV = mCtrlLayout.findViewById(R.id.set_show);
            // Runs only when the popup is first built, so a later call with a different supportSet
            // leaves the label unchanged.
            if (supportSet){
                mSetShowTV.setText("设为来电视频");
            }
            mSetShowTV.setOnClickListener(this);
            mSetWallPaperTV = mCtrlLayout.findViewById(R.id.set_wallpaper);
            mSetWallPaperTV.setOnClickListener(this);

            mStartLayout = popupView.findViewById(R.id.start_layout);
            mCollapseIV = mStartLayout.findViewById(R.id.fullscreen);
            mCollapseIV.setOnClickListener(this);
            mPlayIV = mStartLayout.findViewById(R.id.start);
            mPlayIV.setOnClickListener(this);
            mThumbSdv = popupView.findViewById(R.id.thumb_sdv);
            mThumbSdv.setVisibility(View.INVISIBLE);

            mContainer = popupView.findViewById(R.id.surface_container);

            mContainer.setBackgroundColor(Color.BLACK);
            // A full-window popup that is focusable and touchable outside, so a back press or an
            // outside tap dismisses it and triggers onDismiss.
            mPopWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setFocusable(true);
            mPopWindow.setAnimationStyle(R.style.lib_view_theme_view_full_screen_style);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#70000000")));
            mPopWindow.setOnDismissListener(this);
        } else if (mPopWindow.isShowing()) {
            // Dismisses first so showAtLocation below is not called on a showing window; this also
            // sends COLLAPSE_VIEW before the popup reappears.
            mPopWindow.dismiss();
        }

        // 切换显示
        mPlayIV.setImageResource(flipper.isFlipping() ? R.mipmap.lib_video_pause : R.mipmap.lib_video_start);

        // From here on, taps on the flipper land in onClick's last branch and toggle the control
        // bar.
        flipper.setOnClickListener(this);
        // A view can have only one parent, so the container is emptied and the flipper is detached
        // from its old parent before addView. Otherwise addView throws.
        mContainer.removeAllViews();
        ViewGroup parent = (ViewGroup) flipper.getParent();
        if (parent != null) {
            parent.removeView(flipper);
        }
        mContainer.addView(flipper);
        // The bar starts hidden and returns after 2000 ms. A timer is queued only when this call
        // actually hides the bar, not when it is already INVISIBLE.
        if (mCtrlLayout.getVisibility() != View.INVISIBLE) {
            mCtrlLayout.setVisibility(View.INVISIBLE);
            mhandler.sendEmptyMessageDelayed(MSG_ID_SHOW_CTRL_LAYOUT, DEF_SHOW_CTRL_LAYOUT_DRATION);
        }

        // The flipper only supplies the window token here; the popup itself is placed at the
        // window's top-left corner.
        mPopWindow.showAtLocation(flipper, Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    /**
     * Shows the pause icon while playing and the start icon otherwise; mPlayIV exists only after
     * showFullScreenView has run.
     */
    public void setIsPlaying(boolean isPlaying) {
        mPlayIV.setImageResource(isPlaying ? R.mipmap.lib_video_pause:R.mipmap.lib_video_start);
    }

    /**
     * 收起全屏
     */
    public void collapseFullScreen() {
        // Does nothing before the popup exists or while it is hidden; otherwise the dismiss
        // reaches the listener as COLLAPSE_VIEW through onDismiss.
        if (mPopWindow != null) {
            if (mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        }
    }

    /**
     * Receives 1 or 2 from the set buttons, 4 from the play button and 3 whenever the popup is
     * dismissed.
     */
    public interface OnFullScreenViewClickListener {
        void onFullScreenViewClick(int viewId);
    }
}
