package com.iflytek.kuyin.bizmvdiy.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageResizer {
    /**
     * This is a two-pass decode: the first pass reads only the bounds, and the second decodes with
     * the computed sample size.
     */
    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        // 当图片宽或高超过请求尺寸时
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            if (width > height) {
                // The ratio is taken on the shorter side. A 4000x3000 image requested at 1000x1000
                // gives round(3000/1000) = 3.
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
            // This offers some additional logic in case the image has a strange
            // aspect
            // ratio. For example, a panorama may have a much larger width than
            // height. In these cases
            // we should choose the smaller inSampleSize value, which will
            // result in a larger final image
            float totalPixels = width * height;
            // Anything more than 2x the requested pixels we'll sample down
            // further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // The sample size is raised until the pixel count is at most twice the requested
            // count. Here 12,000,000 / 9 = 1,333,333 is within the 2,000,000 cap, so it stays at
            // 3.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
}
