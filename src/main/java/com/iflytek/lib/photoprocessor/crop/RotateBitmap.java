package com.iflytek.lib.photoprocessor.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with a rotation in degrees (a multiple of 90): its width and height are those seen after
 * the rotation, and getRotateMatrix turns it about its centre and moves it back to the origin.
 */
public class RotateBitmap {
    private Bitmap mBitmap;
    private int mRotation;

    public RotateBitmap(Bitmap bitmap, int rotation) {
        mBitmap = bitmap;
        mRotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setRotation(int rotation) {
        mRotation = rotation % 360;
    }

    private boolean isOrientationChanged() {
        return (mRotation / 90) % 2 != 0;
    }

    public int getWidth() {
        return isOrientationChanged() ? mBitmap.getHeight() : mBitmap.getWidth();
    }

    public int getHeight() {
        return isOrientationChanged() ? mBitmap.getWidth() : mBitmap.getHeight();
    }

    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (mBitmap != null && mRotation != 0) {
            matrix.preTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
            matrix.postRotate(mRotation);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        return matrix;
    }
}
