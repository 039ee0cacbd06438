package com.iflytek.kuyin.bizmvdiy.album.model;

import android.graphics.Matrix;

/**
 * A picture chosen for the MV with its crop: the result file, and the framing (matrices,
 * rotation, config) the crop screen reopens with. mUserMofied: the user cropped it by hand.
 */
public class SelectedPhoto {
    private final Photo mPhoto;
    private String mDestinationPath;
    private int mRotate;
    private final Matrix mMatrix = new Matrix();
    private final Matrix mBaseMatrix = new Matrix();
    private PhotoProcessConfig mDefaultConfig;
    public boolean mUserMofied;

    public SelectedPhoto(Photo photo, String destinationPath) {
        mPhoto = photo;
        mDestinationPath = destinationPath;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public String getDestinationPath() {
        return mDestinationPath;
    }

    public void setDestinationPath(String destinationPath) {
        mDestinationPath = destinationPath;
    }

    public int getRotate() {
        return mRotate;
    }

    public void setRotate(int rotate) {
        mRotate = rotate;
    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    public Matrix getBaseMatrix() {
        return mBaseMatrix;
    }

    public void setDefaultConfig(PhotoProcessConfig config) {
        mDefaultConfig = config;
    }
}
