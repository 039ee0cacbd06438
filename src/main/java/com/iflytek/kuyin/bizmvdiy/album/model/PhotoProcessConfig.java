package com.iflytek.kuyin.bizmvdiy.album.model;

import android.text.TextUtils;

/**
 * How a picture is exported: JPEG quality, width of the result and its ratio scaleW:scaleH.
 */
public class PhotoProcessConfig {
    private int mQuality = 80;
    private int mMaxWidth = 1080;
    private int mScaleW = 1;
    private int mScaleH = 1;

    public PhotoProcessConfig() {
    }

    public PhotoProcessConfig(int quality, int maxWidth, int scaleW, int scaleH) {
        mQuality = quality;
        mMaxWidth = maxWidth;
        mScaleW = scaleW;
        mScaleH = scaleH;
    }

    public static PhotoProcessConfig getConfig_1_1() {
        return new PhotoProcessConfig(80, 1080, 1, 1);
    }

    public static PhotoProcessConfig getConfig_4_3() {
        return new PhotoProcessConfig(80, 1080, 3, 4);
    }

    public static PhotoProcessConfig getConfig_9_16() {
        return new PhotoProcessConfig(80, 1080, 9, 16);
    }

    /**
     * A new file for the next crop of a picture whose crop is at destPath ("<key>_<time>.jpg" in
     * the same folder); null when there is none.
     */
    public static String getDestPath(String destPath) {
        if (TextUtils.isEmpty(destPath)) {
            return null;
        }
        if (destPath.startsWith("file://")) {
            destPath = destPath.substring("file://".length());
        }
        int end = destPath.lastIndexOf('_');
        return (end < 0 ? destPath.substring(0, destPath.lastIndexOf('.')) + "_" : destPath.substring(0, end + 1))
                + System.nanoTime() + ".jpg";
    }

    public int getQuality() {
        return mQuality;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getScaleW() {
        return mScaleW;
    }

    public int getScaleH() {
        return mScaleH;
    }
}
