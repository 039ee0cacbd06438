/*
 * Shows one photo full screen in a transparent dialog, with a toggle for whether that photo is
 * selected. The constructor sizes the window to the screen, loads the photo's original file, and
 * sets the toggle icon from the photo's current selected flag. A tap on the toggle goes to the
 * listener, and the icon is redrawn only when the listener returns true, reading the flag from the
 * photo again, so the listener must update the photo's selection itself. Tapping the back view or
 * the image closes the dialog.
 */
package com.iflytek.kuyin.bizmvdiy.album.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.bizmvdiy.R;
import com.iflytek.kuyin.bizmvdiy.album.model.Photo;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.view.BaseDialog;

/**
 * 放大显示图片dialog
 */
public class ZoomImageViewDialog extends BaseDialog implements View.OnClickListener {

    private View mBackIv;
    private ImageView mSelIv;
    private SimpleDraweeView mSdv;
    private OnSelectListener mListener;
    private Photo mPhoto;

    public ZoomImageViewDialog(Context context, Photo picture, OnSelectListener listener) {
        super(context, R.style.lib_view_transparent_basedialog, WindowManager.LayoutParams.MATCH_PARENT);
        // Only the back view or the image can close the dialog; taps outside the window are
        // ignored.
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        window.getDecorView().setBackgroundColor(0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is sized to the screen dimensions held in AppConfig.
        layoutParams.width = AppConfig.SCREEN_WIDTH;
        layoutParams.height = AppConfig.SCREEN_HEIGHT;
        window.setAttributes(layoutParams);
        // The content view must be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.biz_mvdiy_zoom_img_dialog);
        mListener = listener;
        mPhoto = picture;
        mBackIv = findViewById(R.id.back_iv);
        mBackIv.setOnClickListener(this);

        mSelIv = findViewById(R.id.sel_iv);
        mSelIv.setOnClickListener(this);
        if (picture.isSelected()) {
            mSelIv.setImageResource(R.mipmap.biz_mvdiy_scale_sel);
        } else {
            mSelIv.setImageResource(R.mipmap.biz_mvdiy_scale_nor);
        }

        mSdv = findViewById(R.id.pic_sdv);
        mSdv.setOnClickListener(this);
        FrescoHelper.loadFileImage(mSdv, mPhoto.getOriginalPath());
    }

    @Override
    public void onClick(View v) {
        if (v == mSelIv) {
            // With no listener, or a false return, the icon stays as it is.
            if (mListener != null && mListener.onClickSelectPhoto(mPhoto)) {
                if (mPhoto.isSelected()) {
                    mSelIv.setImageResource(R.mipmap.biz_mvdiy_scale_sel);
                } else {
                    mSelIv.setImageResource(R.mipmap.biz_mvdiy_scale_nor);
                }
            }
        } else if (v == mBackIv || v == mSdv) {
            this.dismiss();
        }
    }

    /**
     * 图片选择监听
     */
    public interface OnSelectListener {
        /**
         * Returning true makes the dialog redraw its toggle from photo.isSelected(); returning
         * false leaves the icon unchanged.
         */
        boolean onClickSelectPhoto(Photo photo);
    }

}
