/*
 * Full-screen dialog that edits one photo from a shared selection list. It decodes the photo's
 * original file in the background, downsamples it, corrects its orientation and shows it in a crop
 * view sized to the chosen aspect ratio. The user can rotate, delete when the caller allows it,
 * close, or confirm. Confirm crops the visible area, scales it to the target size and writes a
 * JPEG to the destination path off the UI thread. Every selected entry with the same original path
 * then gets the new file, matrices and rotation. mBaseMatrix and mSuppMatrix hold copies of the
 * crop view's matrices between loads.
 */
package com.iflytek.kuyin.bizmvdiy.album;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.iflytek.kuyin.bizmvdiy.R;
import com.iflytek.kuyin.bizmvdiy.album.model.PhotoProcessConfig;
import com.iflytek.kuyin.bizmvdiy.album.model.SelectedPhoto;
import com.iflytek.lib.photoprocessor.crop.BitmapUtil;
import com.iflytek.lib.utility.DeviceInformation;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseDialog;
import com.iflytek.lib.view.dialog.KuyinWaitingDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class EditPhotoDialog extends BaseDialog implements View.OnClickListener {
    private Bitmap mBmDisplayPhoto;
    private View mCloseIv;
    private View mRotate;
    private View mDel;
    private View mConfirmTv;

    private ViewCropImage mImgCrop;
    private OnEditPhotoListener mOnDelPhotoListener;
    private int mPosInSelect;
    private ContentResolver mContentResolver;
    /**
     * Used with quality 80 when the crop is saved.
     */
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Target output size, set in initCropScale from the ratio config; when either is 0,
     * executeCrop saves the crop without rescaling.
     */
    private int mDestWidth;
    private int mDestHeight;

    private String mDestPath;
    private PhotoProcessConfig mProcessConfig;

    private SelectedPhoto mPhoto;
    private int mInitRotate;
    private boolean mSingleCrop;
    private String mOrgPath;

    protected KuyinWaitingDialog mWaitingDialog;

    private ArrayList<SelectedPhoto> mSelectedPhotos;

    /**
     * When false, the delete button only shows a toast and leaves the list alone.
     */
    private boolean mCanDel = true;

    ViewTouchImage.IMatrixChangeCallback mCropViewLayoutChangeListener;

    /**
     * Set while a confirm is being handled so that repeated taps do nothing.
     */
    private boolean mCropping = false;

    /**
     * Copies of the crop view's supplementary and base matrices; they are concatenated to test
     * whether any saved transform exists when a bitmap loads.
     */
    private Matrix mSuppMatrix = new Matrix();
    private Matrix mBaseMatrix = new Matrix();

    /**
     * Ratio selector: 0 means 1:1, 1 means 4:3, 2 means 9:16; any other value keeps a default
     * PhotoProcessConfig.
     */
    private int mRate;

    /**
     * posInSelect must be a valid index into selectedPhotos, or the get call below throws; the
     * list is kept by reference, so deletes and edits change the caller's list.
     */
    public EditPhotoDialog(Context context, boolean canDel, int posInSelect,
            ArrayList<SelectedPhoto> selectedPhotos, int rate, OnEditPhotoListener onDelPhotoListener) {
        super(context, -1);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Transparent decor plus MATCH_PARENT size lets the crop layout fill the whole screen.
        window.getDecorView().setBackgroundColor(0x0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        mCanDel = canDel;
        mPosInSelect = posInSelect;
        mSelectedPhotos = selectedPhotos;
        mOnDelPhotoListener = onDelPhotoListener;
        mPhoto = mSelectedPhotos.get(mPosInSelect);
        mRate = rate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_mvdiy_fragment_crop_image);
        mRotate = findViewById(R.id.rotate_tv);
        mDel = findViewById(R.id.del_tv);
        mConfirmTv = findViewById(R.id.confirm_tv);
        mCloseIv = findViewById(R.id.close_iv);
        mRotate.setOnClickListener(this);
        mDel.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        mImgCrop = findViewById(R.id.corp_iamge);
        // Must run after the views are found, because it starts a load that posts to mCloseIv and
        // fills mImgCrop.
        initCropScale();
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmTv) {
            startCrop();
        } else if (v == mDel) {
            if (!mCanDel) {
                Toast.makeText(getContext(), "只剩一张了，不能删除哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            // The shared list is changed before the listener is called, so the listener already
            // sees the photo removed.
            mSelectedPhotos.remove(mPosInSelect);
            if (null != mOnDelPhotoListener) {
                mOnDelPhotoListener.onDelPhoto();
            }
            dismiss();
        } else if (v == mRotate) {
            // Rotation lives only in the crop view; executeCrop reads it back through
            // getDisplayedRotation.
            mImgCrop.rotate(90);
        } else if (v == mCloseIv) {
            dismiss();
        }
    }

    private void initCropScale() {
        mOrgPath = mPhoto.getPhoto().getOriginalPath();
        mProcessConfig = new PhotoProcessConfig();
        if (mRate == 0) {
            mProcessConfig = PhotoProcessConfig.getConfig_1_1();
        } else if (mRate == 1) {
            mProcessConfig = PhotoProcessConfig.getConfig_4_3();
        } else if (mRate == 2) {
            mProcessConfig = PhotoProcessConfig.getConfig_9_16();
        }
        int destWidth = mProcessConfig.getMaxWidth();
        // Height follows the ratio config; for example a max width of 1080 with a 9:16 config
        // gives 1080 * 16 / 9 = 1920.
        int destHeight = (int) ((float) destWidth * mProcessConfig.getScaleH() / mProcessConfig.getScaleW());
        mDestWidth = destWidth;
        mDestHeight = destHeight;
        mDestPath = PhotoProcessConfig.getDestPath(mPhoto.getDestinationPath());
        // The stored rotation is only passed on to the view when saved matrices are reapplied.
        initCropPhoto(mPhoto.getRotate());
    }

    /**
     * Decodes the file at reduced size, sets the crop rectangle from the screen width and the
     * target ratio, then flips, rotates and enlarges the bitmap so that it covers the rectangle.
     * Returns null on any error.
     */
    private Bitmap compressImageFromFile(String srcPath) {
        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;// 只读边,不读内容
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
            // With inJustDecodeBounds set this call only fills outWidth and outHeight.
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;

            // Sample size is width / 1080 truncated, at least 1; a 4000-px-wide photo gives 3.7,
            // truncated to 3, and anything narrower than 2160 px decodes at full size.
            float scale = w / 1080f;
            scale = scale < 1 ? 1 : scale;
            newOpts.inSampleSize = (int) scale;
            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
            float cutWidth = bitmap.getWidth();
            float cutHeight = bitmap.getHeight();

            int screenWidth = DeviceInformation.getDeviceWidth(getContext());
            // Targets taller than wide pin the crop height to the screen width; others pin the
            // width. With a 1080-px screen and a 9:16 target, cutHeight = 1080 and cutWidth = 1080
            // * 9 / 16 = 607.5, stored as 607.
            if (mDestWidth == 0 || mDestHeight == 0 || mDestHeight > mDestWidth) {
                cutHeight = screenWidth;
                cutWidth = (float) mDestWidth / mDestHeight * cutHeight;
            } else {
                cutWidth = screenWidth;
                cutHeight = (float) mDestHeight / mDestWidth * cutWidth;
            }
            mImgCrop.setCropRectWidth((int) cutWidth);
            mImgCrop.setCropRectHeight((int) cutHeight);

            // 放大图片
            float enlargeWidth = 1;
            float enlargeHeight = 1;
            if (cutWidth > bitmap.getWidth()) {
                enlargeWidth = cutWidth / bitmap.getWidth();
            }
            if (cutHeight > bitmap.getHeight()) {
                enlargeHeight = cutHeight / bitmap.getHeight();
            }
            // The larger factor wins so that the bitmap covers the crop rectangle in both
            // directions; a 1080x1080 rectangle over an 800x1200 bitmap gives factors 1.35 and 1,
            // so 1.35 is used.
            float enlargeRatio = enlargeWidth > enlargeHeight ? enlargeWidth : enlargeHeight;

            JpegExporter.ExifInfo exif = null;
            Matrix matrix = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                exif = JpegExporter.defineExifOrientation(srcPath);
            }
            if (exif != null && (exif.flipHorizontal || exif.rotation != 0)) {
                matrix = new Matrix();
                // Flip is posted before rotation, so the image is mirrored first and then turned
                // by the EXIF angle.
                if (exif.flipHorizontal) {
                    matrix.postScale(-1, 1);
                }
                if (exif.rotation != 0) {
                    matrix.postRotate(exif.rotation);
                }
            }
            if (enlargeRatio > 1) {
                if (matrix == null) {
                    matrix = new Matrix();
                }
                matrix.postScale(enlargeRatio, enlargeRatio);
            }
            if (matrix != null) {
                // One createBitmap applies flip, rotation and enlargement together; it is skipped
                // when no transform is needed.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void initCropPhoto(final int rotate) {
        // Captured before the task runs, since doInBackground replaces mBmDisplayPhoto.
        final boolean isFirstInit = mBmDisplayPhoto == null;
        new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // Posted through a view so that the waiting dialog is shown on the UI thread.
                mCloseIv.post(new Runnable() {
                    @Override
                    public void run() {
                        showWaitingDialog("请稍后...");
                    }
                });
            }

            @Override
            protected Void doInBackground(String... params) {
                if (params == null || params.length == 0 || StringUtil.isEmptyOrWhiteBlack(params[0])) {
                    return null;
                }
                String srcPath = params[0];
                if (StringUtil.isEmptyOrWhiteBlack(srcPath)) {
                    return null;
                }

                // Decodes mOrgPath, the same path passed as the task parameter.
                mBmDisplayPhoto = compressImageFromFile(mOrgPath);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // A failed decode closes the whole editor instead of showing an empty crop view.
                if (mBmDisplayPhoto == null || mBmDisplayPhoto.isRecycled()) {
                    dismissWaitingDialog();
                    dismiss();
                } else {
                    mCropping = false;
                    Matrix tmpMatrix = new Matrix();
                    tmpMatrix.set(mBaseMatrix);
                    tmpMatrix.postConcat(mSuppMatrix);
                    // Saved non-identity matrices are reapplied along with the rotation to restore
                    // the earlier view state. Otherwise the first load installs the bitmap and a
                    // one-shot callback, and later loads reset the base and copy the view's
                    // matrices back.
                    if (!tmpMatrix.isIdentity()) {
                        mImgCrop.setImageBitmapWithCustomImageMatrix(mBmDisplayPhoto, mSuppMatrix, rotate,
                                mBaseMatrix);
                    } else {
                        if (isFirstInit) {
                            mImgCrop.setImageBitmap(mBmDisplayPhoto);
                            mImgCrop.setMatrixChangeCallback(getCropViewLayoutChangeListener());
                        } else {
                            mImgCrop.setImageBitmapResetBase(mBmDisplayPhoto, true);
                            mBaseMatrix.set(mImgCrop.getBaseMatrix());
                            mSuppMatrix.set(mImgCrop.getSuppMatrix());
                        }
                    }

                    dismissWaitingDialog();

                }
            }
        }.execute(mOrgPath);
    }

    /**
     * Created once; on the first matrix change it copies both view matrices and then unregisters
     * itself, so only the initial layout's matrices are captured.
     */
    private ViewTouchImage.IMatrixChangeCallback getCropViewLayoutChangeListener() {
        if (mCropViewLayoutChangeListener == null) {
            mCropViewLayoutChangeListener = new ViewTouchImage.IMatrixChangeCallback() {
                @Override
                public void onMatrixChange(Matrix destMatrix) {
                    mSuppMatrix.set(mImgCrop.getSuppMatrix());
                    mBaseMatrix.set(mImgCrop.getBaseMatrix());
                    mImgCrop.setMatrixChangeCallback(null);
                }
            };
        }
        return mCropViewLayoutChangeListener;
    }

    public void startCrop() {
        // This guards against repeated confirm taps. The flag is cleared when a photo load
        // completes in initCropPhoto or when a save finishes in executeCrop.
        if (mCropping) {
            return;
        }
        mCropping = true;
        // An empty destination path cannot be written, so the dialog closes instead of cropping.
        if (StringUtil.isEmptyOrWhiteBlack(mDestPath)) {
            Toast.makeText(getContext(), "裁剪失败，请重试", Toast.LENGTH_LONG).show();
            dismiss();
            return;
        }

        final Matrix matrix = new Matrix();
        matrix.set(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);

        executeCrop();

    }

    @SuppressLint("StaticFieldLeak")
    private void executeCrop() {
        // 裁剪图片
        final Bitmap croppedBitmap = mImgCrop.getCroppedBitmap();

        // A null or recycled crop means nothing can be saved; the dialog closes after the toast.
        if (croppedBitmap == null || croppedBitmap.isRecycled()) {
            Toast.makeText(getContext(), "裁剪失败，请重试", Toast.LENGTH_LONG).show();
            dismiss();
            return;
        }
        Bitmap cropResult = croppedBitmap;
        // Scales the crop to the exact target size when it is known.
        if (mDestWidth != 0 && mDestHeight != 0) {
            cropResult = BitmapUtil.transform(new Matrix(), croppedBitmap, mDestWidth, mDestHeight, true, true);
        }

        // Copies are taken before setImageBitmapResetBase, which replaces the view's matrices;
        // these copies are what gets stored on the photo.
        final Matrix matrix = new Matrix();
        matrix.set(mImgCrop.getSuppMatrix());
        final Matrix baseMat = new Matrix();
        baseMat.set(mImgCrop.getBaseMatrix());

        // Read before the reset for the same reason.
        final int rotate = mImgCrop.getDisplayedRotation();
        // The view shows the cropped result, centred, while the file is being written.
        mImgCrop.setImageBitmapResetBase(cropResult, true);
        mImgCrop.center(true, true);
        new AsyncTask<Bitmap, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Bitmap... params) {

                if (params == null || params.length == 0) {
                    return false;
                }

                Bitmap bmp = params[0];

                if (bmp == null || bmp.isRecycled()) {
                    return false;
                }

                // The waiting dialog is a UI call, so it is posted from the background thread.
                mCloseIv.post(new Runnable() {
                    @Override
                    public void run() {
                        showWaitingDialog("请稍后...");
                    }
                });

                OutputStream outStream = null;
                try {
                    // The destination file is opened through the content resolver using a file
                    // URI.
                    final Uri uri = Uri.fromFile(new File(mDestPath));
                    if (mContentResolver == null) {
                        mContentResolver = getContext().getContentResolver();
                    }
                    outStream = mContentResolver.openOutputStream(uri);
                    if (outStream != null) {
                        bmp.compress(mOutputFormat, 80, outStream);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return false;
                } finally {
                    try {
                        outStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                mCloseIv.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitingDialog();
                        // The flag is cleared and the listener is told after every save attempt,
                        // success or not, so the user can confirm again.
                        mCropping = false;
                        if (success) {
                            refreshSelectedPhoto(mOrgPath, mDestPath, matrix, rotate, baseMat,
                                    mProcessConfig);
                        }
                        if (null != mOnDelPhotoListener) {
                            mOnDelPhotoListener.onEditPhoto();
                        }
                    }
                });
            }
        }.execute(cropResult);

    }

    public void refreshSelectedPhoto(String orgPath, String destPath, Matrix mat, int rotate, Matrix baseMat,
            PhotoProcessConfig config) {
        boolean resetResult = false;
        if (StringUtil.isNotEmpty(orgPath) && StringUtil.isNotEmpty(destPath)) {
            if (orgPath.startsWith("file://")) {
                orgPath = orgPath.substring("file://".length(), orgPath.length());
            }
            if (destPath.startsWith("file://")) {
                destPath = destPath.substring("file://".length(), destPath.length());
            }
            File resultFile = new File(destPath);
            // When the output file is missing nothing is updated and the dialog stays open.
            if (resultFile.exists()) {
                for (SelectedPhoto photo : mSelectedPhotos) {
                    if (photo.getPhoto().getOriginalPath().equalsIgnoreCase(orgPath)) {
                        photo.setDestinationPath(destPath);
                        // Values are copied into the photo's own matrix objects, so later changes
                        // to the passed matrices do not affect it.
                        photo.getMatrix().set(mat);
                        photo.getBaseMatrix().set(baseMat);
                        photo.setRotate(rotate);

                        if (null != config) {
                            photo.setDefaultConfig(config);
                        }
                        photo.mUserMofied = true;
                        resetResult = true;
                    }
                }
                // Old cropped output for this original is only deleted when at least one entry was
                // updated.
                if (resetResult) {
                    SelectPhotoManager.getInstance(getContext()).deleteOldCroppedResult(orgPath);
                }

                dismiss();

            }
        }

    }

    /**
     * An existing dialog is reused, so the text only applies when a new one is created.
     */
    protected final void showWaitingDialog(String text) {
        if (mWaitingDialog == null) {
            mWaitingDialog = new KuyinWaitingDialog(getContext(), text);
        }
        mWaitingDialog.show();
    }

    /**
     * The reference is cleared after dismissal, so the next show builds a fresh dialog with its
     * own text.
     */
    protected final void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    /**
     * onDelPhoto fires after the photo has been removed from the shared list; onEditPhoto fires
     * after each save attempt.
     */
    public interface OnEditPhotoListener {
        void onDelPhoto();

        void onEditPhoto();
    }

}
