/*
 * Crops, scales, rotates and re-encodes photos as JPEG files for the album flow. exportByCrop
 * decodes the original at most 1080 on its long side, picks a crop ratio, and passes the bitmap to
 * startBitmapCrop. startBitmapCrop reads EXIF orientation, has doBitmapCrop turn the image and cut
 * a centred window, scales it to the config's max width, then writes it to the destination path.
 * export is a second, independent path: it fits the whole image inside a width/height box without
 * cropping. Each step recycles the bitmap it replaced, so callers check isRecycled before
 * recycling their own references.
 */
package com.iflytek.kuyin.bizmvdiy.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import com.iflytek.kuyin.bizmvdiy.album.model.PhotoProcessConfig;
import com.iflytek.kuyin.bizmvdiy.album.model.PhotoProcessInfo;
import com.iflytek.lib.photoprocessor.crop.BitmapUtil;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JpegExporter {
    private static final String TAG = "JpegExporter";

    private static boolean mFaceDecSwitch = true;

    // 截取专用，强制裁切区域为1:1、4:3、9:16
    public static boolean exportByCrop(PhotoProcessInfo info, int mRate) {
        Bitmap inBitmap = null;
        Bitmap outBitmap = null;
        /**
         * 策略：将原始图片压缩至1080的宽或者高
         * 
         */
        try {
            inBitmap = BitmapUtil.getScaledBitmap(info.getOriginalPath(), 1080);
            PhotoProcessConfig config = PhotoProcessConfig.getConfig_1_1();
            if (mRate == 0) {
                config = PhotoProcessConfig.getConfig_1_1();
            } else if (mRate == 2) {
                config = PhotoProcessConfig.getConfig_9_16();
            } else if (mRate == 1) {
                config = PhotoProcessConfig.getConfig_4_3();
            }
            outBitmap = JpegExporter.startBitmapCrop(inBitmap,
                    info.getOriginalPath(), info.getDestinationPath(),
                    config.getQuality(), config.getMaxWidth(),
                    config.getScaleW(), config.getScaleH());
            info.setConfig(config);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (OutOfMemoryError oom) {
            /**
             * 经过此方法之后，info被设置了config
             */
            try {
                // The retry decodes to at most 640 on the long side. It crops with the config just
                // set from the image's shape, not with the ratio chosen by mRate. An OOM of that
                // decode also gives false.
                inBitmap = JpegExporter.getScaledBitmapUpMaxLength(info, 640);
                outBitmap = JpegExporter.startBitmapCrop(inBitmap,
                        info.getOriginalPath(), info.getDestinationPath(),
                        info.getConfig().getQuality(),
                        info.getConfig().getMaxWidth(),
                        info.getConfig().getScaleW(),
                        info.getConfig().getScaleH());
                return true;
            } catch (Exception e) {
                return false;
            } catch (OutOfMemoryError oom2) {
                System.gc();
                return false;
            }
        } finally {
            // doBitmapCrop may already have recycled inBitmap, so the isRecycled check avoids a
            // second recycle.
            if (inBitmap != null && !inBitmap.isRecycled()) {
                inBitmap.recycle();
            }
            if (outBitmap != null && !outBitmap.isRecycled()) {
                outBitmap.recycle();
            }
        }
    }

    /**
     * 按最长边不超过length对原始图片采样解码，并根据横竖图为info设置config
     * 
     * @param info
     * @param length
     * @return
     */
    public static Bitmap getScaledBitmapUpMaxLength(PhotoProcessInfo info,
            int length) {
        // The first decode reads only the bounds, so no pixels are allocated; the second decode
        // uses the computed sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.getOriginalPath(), options);
        int maxLength = 0;
        // The config is set before decoding: landscape and square images get a 1:1 crop, portrait
        // images get 9:16, both at quality 80 with max width equal to length.
        if (options.outWidth >= options.outHeight) {
            maxLength = options.outWidth;
            info.setConfig(new PhotoProcessConfig(
                    80, length, 1, 1));
        } else {
            maxLength = options.outHeight;
            info.setConfig(new PhotoProcessConfig(
                    80, length, 9, 16));
        }

        int scale = 1;
        // The sample size doubles until the halved long side fits within length, giving a power of
        // two. For example, a long side of 3000 with length 640 goes 1500, 750, 375, which gives
        // an inSampleSize of 8.
        while (length < maxLength) {
            scale *= 2;
            maxLength /= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(info.getOriginalPath(), options);

    }

    /**
     * Returns the cropped bitmap after writing it. The caller owns it and must recycle it.
     * inBitmap may be recycled inside doBitmapCrop.
     */
    private static Bitmap startBitmapCrop(Bitmap inBitmap, String sourcePath,
            String destinationPath, int quality, int maxLength, int cropW,
            int cropH) throws Exception {
        int rotation = 0;
        boolean flipHorizontal = false;
        // Orientation is read from the source file, not from the bitmap, because decoding does not
        // apply the EXIF rotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // ExifInformation определяет необходимость поворота/поворотов изображения
            JpegExporter.ExifInfo exif = defineExifOrientation(sourcePath);
            rotation = exif.rotation;
            flipHorizontal = exif.flipHorizontal;
        }

        Bitmap cropBitmap = doBitmapCrop(inBitmap, rotation, flipHorizontal,
                maxLength, cropW, cropH);

        File file = new File(destinationPath);
        // Missing parent directories are created first so that the FileOutputStream can open the
        // destination.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        if (!file.exists())
            file.createNewFile();
        FileOutputStream stream = new FileOutputStream(new File(
                destinationPath));
        cropBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        stream.close();
        return cropBitmap;
    }

    private static Bitmap compressImageFromFile(String srcPath, int pixelW,
            int pixelH) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = false;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB888到RGB565
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            return null;
        }
    }

    /**
     * Flips first and then rotates, because postScale and postRotate apply in call order; this
     * matches the rotation and flip pairs from defineExifOrientation. Each intermediate bitmap,
     * including the input, is recycled once a new one replaces it.
     */
    private static Bitmap doBitmapCrop(Bitmap bitmap, int rotation,
            boolean flipHorizontal, int maxLength, int cropW, int cropH) {
        Bitmap subsampledBitmap;
        if (flipHorizontal || rotation != 0) {
            Matrix matrix = new Matrix();
            if (flipHorizontal) {
                matrix.postScale(-1, 1);
            }
            if (rotation != 0) {
                matrix.postRotate(rotation);
            }
            subsampledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating
                                                                          // bitmap
            if (subsampledBitmap != bitmap && !bitmap.isRecycled())
                bitmap.recycle();
        } else {
            subsampledBitmap = bitmap;
        }
        int inputWidth = subsampledBitmap.getWidth();
        int inputHeight = subsampledBitmap.getHeight();
        Logger.log().e(
                TAG + "输入图片：" + "subsampledBitmap.getWidth = "
                        + subsampledBitmap.getWidth()
                        + " subsampledBitmap.getHeight = "
                        + subsampledBitmap.getHeight());
        // 等比拉伸查找到需要裁切的图片区域
        float ratio = Math.min((float) inputWidth * 1.0f / (float) cropW,
                (float) inputHeight * 1.0f / (float) cropH);
        int cropwidthlengh = Math.round(ratio * (float) cropW);
        int cropheightlength = Math.round(ratio * (float) cropH);
        Logger.log().d(
                TAG + "中间图片目标长宽：" + "cropwidthlengh = " + cropwidthlengh
                        + " cropheightlength = " + cropheightlength);
        // 裁切区域居中定位
        Point point = centerDetector(subsampledBitmap, cropwidthlengh,
                cropheightlength);
        long beginTime = System.currentTimeMillis();
        Bitmap map = Bitmap.createBitmap(subsampledBitmap, point.x, point.y,
                cropwidthlengh, cropheightlength, null, true);
        if (subsampledBitmap != map && !subsampledBitmap.isRecycled())
            subsampledBitmap.recycle();
        Logger.log().d(
                TAG + "中间结果：" + "map.getWidth = " + map.getWidth()
                        + " map.getHeight = " + map.getHeight());
        Matrix matrix = new Matrix();
        // The crop is scaled so that its width becomes maxLength and its height follows the crop
        // ratio. For example, a 1080x1080 window with maxLength 720 scales by 0.667 to 720x720.
        float cropscaleW = 1.0f * (float) maxLength / (float) cropwidthlengh;
        matrix.setScale(cropscaleW, cropscaleW);
        Bitmap result = Bitmap.createBitmap(map, 0, 0, map.getWidth(),
                map.getHeight(), matrix, true); // scaling bitmap
        if (result != map && !map.isRecycled())
            map.recycle();
        Logger.log().d(
                TAG + "result.getWidth = " + result.getWidth()
                        + " result.getHeight = " + result.getHeight());
        Log.i("time", "create bitmap cost:"
                + (System.currentTimeMillis() - beginTime));
        return result;
    }

    /**
     * Returns the top-left corner that centres a width x height window in the bitmap, using
     * integer halving of the spare pixels.
     */
    private static Point centerDetector(Bitmap bitmap, int width, int height) {
        Point point = new Point();
        point.x = (bitmap.getWidth() - width) / 2;
        point.y = (bitmap.getHeight() - height) / 2;
        return point;
    }

    /**
     * Places a window centred on centerPoint and shifts it back inside the bitmap at each edge.
     * For example, a 400-wide window centred at x 900 in a 1000-wide bitmap starts at 700,
     * overruns to 1100, and so moves to 600.
     */
    private static Point getBeginPoint(Bitmap bitmap, int width, int height,
            PointF centerPoint) {
        Point point = new Point();
        point.x = (int) (centerPoint.x - width / 2.0);
        point.y = (int) (centerPoint.y - height / 2.0);

        // 简单边距处理
        if (point.x < 0) {
            point.x = 0;
        }
        if (point.y < 0) {
            point.y = 0;
        }
        if (centerPoint.x + width / 2.0 > bitmap.getWidth()) {
            point.x = bitmap.getWidth() - width;
        }
        if (centerPoint.y + height / 2.0 > bitmap.getHeight()) {
            point.y = bitmap.getHeight() - height;
        }

        return point;
    }

    /**
     * Returns a rotated copy and leaves the input bitmap unrecycled.
     */
    private static Bitmap dealCameraRotate(Bitmap bitmap, int rotateDegree) {
        Bitmap rotateBmp = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        rotateBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return rotateBmp;
    }

    /**
     * Unlike exportByCrop, this keeps the whole frame. It fits the image inside maxWidth x
     * maxHeight after orientation and never upscales. Any exception or out-of-memory error gives
     * false.
     */
    public static final boolean export(String sourcePath, int maxWidth,
            int maxHeight, String destinationPath, int quality) {
        Bitmap inBitmap = null;
        Bitmap outBitmap = null;
        FileOutputStream stream = null;
        try {
            inBitmap = ImageResizer.decodeSampledBitmapFromFile(sourcePath,
                    maxWidth, maxHeight);

            int rotation = 0;
            boolean flipHorizontal = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                // ExifInformation определяет необходимость поворота/поворотов изображения
                ExifInfo exif = defineExifOrientation(sourcePath);
                rotation = exif.rotation;
                flipHorizontal = exif.flipHorizontal;
            }

            outBitmap = considerExactScaleAndOrientaiton(inBitmap, maxWidth,
                    maxHeight, rotation, flipHorizontal);

            File file = new File(destinationPath);
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            if (!file.exists()) {
                file.createNewFile();
            }

            stream = new FileOutputStream(new File(destinationPath));
            outBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

            // These recycles repeat the ones in finally, and the isRecycled guards keep them from
            // running twice.
            if (outBitmap != null && !outBitmap.isRecycled()) {
                outBitmap.recycle();
            }

            if (inBitmap != null && !inBitmap.isRecycled()) {
                inBitmap.recycle();
            }
            return true;
        } catch (Exception e) {
            return false;
        } catch (OutOfMemoryError e) {
            return false;
        } finally {
            if (outBitmap != null && !outBitmap.isRecycled()) {
                outBitmap.recycle();
            }
            if (inBitmap != null && !inBitmap.isRecycled()) {
                inBitmap.recycle();
            }
            if (stream != null)
                try {
                    stream.close();
                } catch (Exception e) {
                }
        }
    }

    /**
     * Only paths ending in jpg or jpeg, in lower or upper case, are read; every other path gets no
     * rotation and no flip. An unreadable file also falls back to 0 and false.
     */
    public static final ExifInfo defineExifOrientation(String imageUri) {
        if (imageUri.endsWith("jpg") || imageUri.endsWith("jpeg")
                || imageUri.endsWith("JPG") || imageUri.endsWith("JPEG")) {
            int rotation = 0;
            boolean flip = false;
            try {
                ExifInterface exif = new ExifInterface(imageUri);
                int exifOrientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                // Mirrored orientations are written as a horizontal flip followed by a rotation,
                // because both callers flip before they rotate. For example, a vertical flip
                // equals a horizontal flip plus 180 degrees.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotation = 270;
                    flip = true;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotation = 90;
                    flip = true;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flip = true;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotation = 180;
                    flip = true;
                    break;
                }
            } catch (IOException e) {
            }
            return new ExifInfo(rotation, flip);
        } else {
            return new ExifInfo();
        }
    }

    private static final Bitmap considerExactScaleAndOrientaiton(
            Bitmap subsampledBitmap, int maxWidth, int maxHeight,
            int rotation, boolean flipHorizontal) {
        Matrix m = new Matrix();
        // Scale bitmap to exact size
        int width = rotation % 180 == 0 ? subsampledBitmap.getWidth()
                : subsampledBitmap.getHeight();
        int height = rotation % 180 == 0 ? subsampledBitmap.getHeight()
                : subsampledBitmap.getWidth();
        float scale = computeImageScale(width, height, maxWidth, maxHeight);
        if (Float.compare(scale, 1f) != 0) {
            m.setScale(scale, scale);
        }
        // Flip bitmap if need
        if (flipHorizontal) {
            m.postScale(-1, 1);
        }
        // Rotate bitmap if need
        if (rotation != 0) {
            m.postRotate(rotation);
        }

        Bitmap subsampledBitmap2 = Bitmap.createBitmap(subsampledBitmap, 0, 0,
                subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), m,
                true);
        // The input is recycled whenever a new bitmap was created. With an identity matrix
        // createBitmap may return the same object, and then it must stay alive.
        if (subsampledBitmap2 != subsampledBitmap) {
            subsampledBitmap.recycle();
        }

        return subsampledBitmap2;
    }

    /**
     * Returns a factor of at most 1 that fits width x height inside the box, keeping the aspect
     * ratio. For example, 4000x3000 in 1080x1920 gives widthScale 3.70, the fitted height 810, and
     * a factor of 1080/4000 = 0.27. A 500x400 image gives 1, so no scaling is done.
     */
    private static final float computeImageScale(int width, int height,
            int maxWidth, int maxHeight) {
        // Keep the min scale
        float widthScale = (float) width / (float) maxWidth;
        float heightScale = (float) height / (float) maxHeight;
        if (widthScale >= heightScale) {
            maxHeight = (int) (height / widthScale);
        } else {
            maxWidth = (int) (width / heightScale);
        }

        return maxWidth < width && maxHeight < height ? (float) maxWidth
                / (float) width : 1;
    }

    /**
     * Holds an immutable rotation in degrees (0, 90, 180 or 270) and a horizontal-flip flag; the
     * default means no rotation and no flip.
     */
    public static class ExifInfo {
        public final int rotation;
        public final boolean flipHorizontal;

        protected ExifInfo() {
            this.rotation = 0;
            this.flipHorizontal = false;
        }

        protected ExifInfo(int rotation, boolean flipHorizontal) {
            this.rotation = rotation;
            this.flipHorizontal = flipHorizontal;
        }
    }
}
