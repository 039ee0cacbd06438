package com.iflytek.lib.photoprocessor.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers of the crop screens.
 */
public class BitmapUtil {
    /**
     * Decodes the file with a power-of-two sample size so that its longer side is no more than
     * twice maxLength, then scales it down to maxLength at most. Null when the file can't be read.
     */
    public static Bitmap getScaledBitmap(String path, int maxLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxLength) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = (float) maxLength / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fits the centre of source to targetWidth x targetHeight: scaled (with scaler applied, never up
     * unless scaleUp) so that it covers the target, then the centre cut out. A source smaller than
     * the target without scaleUp is centred on a black bitmap of the target size. With recycle the
     * source is recycled when a new bitmap was made.
     */
    public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp,
                                   boolean recycle) {
        int deltaX = source.getWidth() - targetWidth;
        int deltaY = source.getHeight() - targetHeight;
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            Bitmap b2 = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            int left = Math.max(0, -deltaX / 2), top = Math.max(0, -deltaY / 2);
            Rect src = new Rect(Math.max(0, deltaX / 2), Math.max(0, deltaY / 2), 0, 0);
            src.right = src.left + Math.min(targetWidth, source.getWidth());
            src.bottom = src.top + Math.min(targetHeight, source.getHeight());
            new Canvas(b2).drawBitmap(source, src, new Rect(left, top, left + src.width(), top + src.height()), null);
            if (recycle) {
                source.recycle();
            }
            return b2;
        }
        float bitmapAspect = (float) source.getWidth() / source.getHeight();
        float viewAspect = (float) targetWidth / targetHeight;
        float scale = bitmapAspect > viewAspect ? (float) targetHeight / source.getHeight()
                : (float) targetWidth / source.getWidth();
        Matrix matrix = scaler == null ? new Matrix() : new Matrix(scaler);
        if (scale < .9f || scale > 1f) {
            matrix.postScale(scale, scale);
        }
        Bitmap b1 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && b1 != source) {
            source.recycle();
        }
        int x = Math.max(0, b1.getWidth() - targetWidth) / 2, y = Math.max(0, b1.getHeight() - targetHeight) / 2;
        Bitmap b2 = Bitmap.createBitmap(b1, x, y, Math.min(targetWidth, b1.getWidth()), Math.min(targetHeight, b1.getHeight()));
        if (b2 != b1 && (recycle || b1 != source)) {
            b1.recycle();
        }
        return b2;
    }
}
