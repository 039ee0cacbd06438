/*
 * Scales the texture content so a video fills the view, cropped around the centre.
 */
package com.iflytek.kuyin.videoplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 视频画面。setWH 按视频宽高居中裁剪铺满视图，不拉伸
 */
public class TextureVideoView extends TextureView {

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWH(float videoWidth, float videoHeight, int viewWidth, int viewHeight) {
        // A zero or negative size leaves the transform unchanged, which also avoids dividing by
        // zero.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // The larger ratio makes both sides cover the view. Example: a 1920x1080 video in a
        // 1080x1080 view gives scale max(0.5625, 1) = 1, so x scales by 1920/1080 ≈ 1.78 and y by
        // 1 about the centre, which crops the sides.
        float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }
}
