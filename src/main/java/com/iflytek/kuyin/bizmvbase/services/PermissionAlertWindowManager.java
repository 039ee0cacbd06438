/*
 * Shows one full-screen floating view at a time through the application WindowManager and removes
 * it again, fading it in and out over 200 ms. The static currentShowView holds the shown view, and
 * showTopWindow clears any previous one without animation before adding the new one.
 * clearCurrentTopWindow drops that reference at once, while an animated removal finishes later in
 * the animation callback. getCurrentShowView casts the stored view to ViewGroup and returns its
 * first child, so callers must pass a ViewGroup; that child is what the fade-out animates.
 */
package com.iflytek.kuyin.bizmvbase.services;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.phoneshow.PhoneType;
import com.iflytek.lib.utility.phoneshow.RomUtil;

public class PermissionAlertWindowManager {

	private static View currentShowView;
	/**
	 * Created lazily from the application context and then reused by every later call.
	 */
	static WindowManager mWindowManager;

	
	private static void initWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
		}
	}

	/**
	 * 以悬浮窗形式展示view
	 */
	public static void showTopWindow(Context context, View view) {
        if(view == null){
            return;
        }
	    initWindowManager(context);
	    //先清除当前的
		clearCurrentTopWindow(context,false);
		
		currentShowView = view;
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置悬浮框type
        params.type=WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // checkOp returns RESULT_TYPE_UNKNOW for any op, and that is not RESULT_TYPE_ALLOW. So on
        // API 19 and above the type becomes TYPE_PHONE on Huawei and TYPE_TOAST on other phones.
        // Below API 19, Huawei gets TYPE_PHONE and other phones keep TYPE_SYSTEM_ERROR.
        if(PhoneShowPermissionUtil.isCanUse()){
    	    // 24: 悬浮窗的AppOps操作码, 1: 允许
    	    int op = PhoneShowPermissionUtil.checkOp(context, 24);
    	    if(op!=PhoneShowPermissionUtil.CheckPermissionResultType.RESULT_TYPE_ALLOW){
    	      if (RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_HUAWEI) {
                  params.type = WindowManager.LayoutParams.TYPE_PHONE;
              } else {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
              }
    	    } 
        }else{
            if (RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_HUAWEI) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                  params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        }
		
        params.format = PixelFormat.RGBA_8888;
        
        // Neither NOT_FOCUSABLE nor NOT_TOUCHABLE is set, so this full-screen window takes touches
        // and focus while it is shown.
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        // 悬浮窗口居中
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;
        // 设置悬浮窗口长宽数据
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // If addView fails, the error is only logged. currentShowView still points at the view,
        // and the fade-in below still starts.
        try{
            mWindowManager.addView(currentShowView, params);
        }catch (Exception e){
            Logger.log().e("jianzhang10",e.toString());
        }
        
        AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0.0f,1.0f);
        myAnimation_Alpha.setDuration(200);
		view.startAnimation(myAnimation_Alpha);
		
	}

	/**
	 * 清除悬浮窗
	 */
	public static void clearTopWindow(Context context,View view) {
		// isShown is false for a view that is not attached, so removeView is only called for a
		// view that is currently on screen.
		if(view != null && view.isShown()){
		    initWindowManager(context);
		    mWindowManager.removeView(view);
		}
	}
	
    public static void clearCurrentTopWindow(final Context context){
        clearCurrentTopWindow(context,true);
    }
    
    public static void clearCurrentTopWindow(final Context context,boolean needAnimation){
        if(null != currentShowView){
            View view = getCurrentShowView();
            // The fade-out runs on the first child rather than on the window root. The root is
            // removed only in onAnimationEnd through the captured tmpView, because currentShowView
            // is set to null below before the animation ends.
            if(needAnimation){
                final View tmpView = currentShowView;
                AlphaAnimation myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
                myAnimation_Alpha.setDuration(200);
                view.startAnimation(myAnimation_Alpha);
                myAnimation_Alpha.setAnimationListener(new AlphaAnimation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        clearTopWindow(context,tmpView);
                    }
                });
                
            }else{
                 clearTopWindow(context,currentShowView);
            }
        }
        currentShowView = null;
    }
	
	/**
	 * 获取当前显示的视图
	 */
	public static View getCurrentShowView(){
		if(null!= currentShowView){
			return ((ViewGroup)currentShowView).getChildAt(0);
		}
		return null;
	}

  
}
