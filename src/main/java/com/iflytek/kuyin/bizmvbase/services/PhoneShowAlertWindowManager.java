/*
 * Shows a caller's ThemeShowView as a full-screen overlay window, kept inside a static FrameLayout
 * host so the content can be swapped without adding the window again. showTopWindow clears any
 * earlier host, wraps the given view in a new host and adds it to the application WindowManager.
 * replaceTopWindow swaps the single child in place, and clearCurrentTopWindow removes the host and
 * forgets it. Between these calls the host holds one ThemeShowView, and getCurrentShowView relies
 * on that when it casts child 0.
 */
package com.iflytek.kuyin.bizmvbase.services;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.view.DraggableFrameLayout;
import com.iflytek.kuyin.bizmvbase.view.ThemeShowView;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.phoneshow.PhoneType;
import com.iflytek.lib.utility.phoneshow.RomUtil;

import java.util.HashMap;
import java.util.Map;

public class PhoneShowAlertWindowManager {

    private static final String TAG = "PhoneShowAlertWindowMan";

    /**
     * Set by showTopWindow and reset to null when addView fails or when a clear runs.
     */
    private static FrameLayout currentShowView;
    static WindowManager mWindowManager;


    private static void initWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
        }
    }

    /**
     * Returns false when nothing is shown, when the host does not hold exactly one ThemeShowView,
     * or when either view has no MvDetail. True means the current view was kept or the new one is
     * now in place.
     */
    public static boolean replaceTopWindow(ThemeShowView themeShowView) {
        if (themeShowView == null) return false;
        if (currentShowView == null) return false;
        //同一个id时根据缩略图状态决定是否替换，不同id直接替换
        int childCount = currentShowView.getChildCount();
        if (childCount != 1) {
            //不可能会发生  要不然shit了
            Logger.log().e(TAG, "肯定是哪里替换错了: 现在子view的个数是：" + childCount);
            return false;
        }

        View view = currentShowView.getChildAt(0);

        if (!(view instanceof ThemeShowView)) {
            Logger.log().e(TAG, "下面的view不是themeShowView: ");
            return false;
        }

        ThemeShowView currentThemeShowView = (ThemeShowView) view;
        MvDetail currentMvDetail = currentThemeShowView.getCallShowInfo();
        MvDetail newMvDetail = themeShowView.getCallShowInfo();
        if (currentMvDetail==null||newMvDetail==null){
            return false;
        }
        String currentId = currentMvDetail.id;
        String newId = newMvDetail.id;
        // For the same id, the current view is kept unless it shows a thumbnail and the new one
        // does not. For example, a current thumbnail with a new full view is replaced, while a
        // current full view with a new thumbnail is kept. Different ids are always replaced.
        if (TextUtils.equals(currentId, newId)) {
            //同一个id: 当前不是缩略图，或者新的也是缩略图，那么不用替换
            if (!currentThemeShowView.isShowingThumb()) {
                return true;
            } else {
                if (themeShowView.isShowingThumb()) {
                    return true;
                }
            }
        }

        // The new view is added before the old one is removed, so the host is never empty; its
        // child count goes 1, 2, 1.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        currentShowView.addView(themeShowView, layoutParams);
        currentShowView.removeView(view);
        return true;
    }


    /**
     * 展示来电秀悬浮窗
     *
     * @param context         上下文
     * @return 是否成功添加到窗口
     */
    public static boolean showTopWindow(Context context, ThemeShowView showWindow,
                                        boolean showThumb,
                                        DraggableFrameLayout.OnDragListener onDragListener) {

        if (showWindow == null) {
            return false;
        }

        // The lock state is read here only for the Gionee vertical offset below.
        boolean isGiONEEPhone = isGiONEEPhone();
        boolean phoneLocked = isPhoneLocked(context);

        initWindowManager(context);
        clearCurrentTopWindow(context, false, null);

        currentShowView = new FrameLayout(context);
        ViewGroup.LayoutParams showWindowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        currentShowView.addView(showWindow, showWindowParams);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置悬浮框type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        params.format = PixelFormat.RGBA_8888;

        // NOT_FOCUSABLE keeps key input with the windows behind. NOT_TOUCH_MODAL passes touches
        // outside this window to those windows, and SHOW_WHEN_LOCKED lets the window appear over
        // the keyguard.
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.x = 0;

        // 金立手机未锁屏时需要向下偏移
        if (isGiONEEPhone && phoneLocked) {
            params.y = 0;
        } else if (isGiONEEPhone && !phoneLocked) {
            params.y = DisplayUtil.dip2px(85, context);
        } else {
            params.y = 0;
        }

        // 设置悬浮窗口长宽数据
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Without overlay permission, the window type falls back to TYPE_TOAST.
        if (!PhoneShowPermissionUtil.checkAlertWindowPermission(context)) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        Logger.log().e("showPhoneShow", "开始展现");

        boolean shown = false;
        try {
            // This branch reports event FV10003 with a cause text instead of adding the view. An
            // exception from addView reports the same event with the exception message.
            if (!PhoneShowPermissionUtil.checkAlertWindowPermission(context) && params.type != WindowManager.LayoutParams.TYPE_TOAST) {
                Logger.log().e("showPhoneShow", "弹不出来: 没有悬浮框权限");
                Map<String, String> bundle = new HashMap<>();
                bundle.put("cause", "弹不出来: 没有悬浮框权限");
                StatsHelper.onOptEvent("FV10003", bundle);
            } else {
                mWindowManager.addView(currentShowView, params);
                Logger.log().e("showPhoneShow", "正常展现");
                shown = true;
            }
        } catch (Exception e) {
            Logger.log().e("showPhoneShow", "弹不出来: 抛异常了");
            Map<String, String> bundle = new HashMap<>();
            bundle.put("cause", "悬浮框展示异常:" + e.getMessage());
            StatsHelper.onOptEvent("FV10003", bundle);
        }

        // The fade-in starts whether or not the window was added.
        AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0.0f, 1.0f);
        myAnimation_Alpha.setDuration(200);
        showWindow.startAnimation(myAnimation_Alpha);
        // After a failure the host is dropped, so later replace and get calls see nothing shown.
        if (!shown) {
            currentShowView = null;
        }
        return shown;
    }

    /**
     * 清除悬浮窗
     */
    public static void clearTopWindow(Context context, View view) {
        // Errors from removeView are caught and printed, so clearing a window that is already
        // detached does not reach the caller.
        if (view != null && view.isShown()) {
            initWindowManager(context);
            try {
                mWindowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearCurrentTopWindow(final Context context, String operate) {
        clearCurrentTopWindow(context, true, operate);
    }

    /**
     * Either branch removes the host at once, with no fade-out. currentShowView is cleared even
     * when removal is skipped because the host is not shown.
     */
    public static void clearCurrentTopWindow(final Context context, boolean needAnimation, String operate) {
        if (null != currentShowView) {
            View view = getCurrentShowView();
            if (needAnimation && null != view) {
                clearTopWindow(context, currentShowView);
            } else {
                clearTopWindow(context, currentShowView);
            }
        }
        currentShowView = null;
    }

    /**
     * 获取当前显示的视图
     */
    public static ThemeShowView getCurrentShowView() {
        if (null != currentShowView) {
            return ((ThemeShowView) ((FrameLayout) currentShowView).getChildAt(0));
        }
        return null;
    }

    /**
     * @return 是否为金立手机
     */
    private static boolean isGiONEEPhone() {
        return RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_GIONEE;

    }

    /**
     * @return 是否手机屏幕锁定了
     */
    private static boolean isPhoneLocked(Context context) {
        // inKeyguardRestrictedInputMode is true while the keyguard is showing.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }


}
