/*
 * Shows a bitmap in a matrix-scaled ImageView whose drawn matrix, on every internal update, is the
 * base fit followed by the zoom-and-pan matrix, rebuilt by getImageViewMatrix and pushed through
 * setImageMatrix. Loading a bitmap, rotating, or a size change at layout recomputes the base fit.
 * zoomTo, panBy and center edit only the zoom-and-pan matrix. Each push also hands the new matrix
 * to the registered callback, so a listener sees refits, zooms, pans and recentring alike.
 */
package com.iflytek.kuyin.bizmvdiy.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.lib.photoprocessor.crop.RotateBitmap;

/**
 * Image view that shows a bitmap through two matrices: the base one (getProperBaseMatrix: the
 * rotated bitmap fitted to the view) and the user's zoom and pan on top of it (mSuppMatrix).
 * Every change of the shown matrix goes to the IMatrixChangeCallback.
 */
public class ViewTouchImage extends ImageView {
    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    protected final RotateBitmap mBitmapDisplayed = new RotateBitmap(null, 0);
    /**
     * Bounds that zoomTo applies to the combined scale reported by getScale, base fit included,
     * not to the zoom matrix alone.
     */
    protected float mMaxZoom = 3f;
    protected float mMinZoom = 1f;
    /**
     * Written by each getProperBaseMatrix call; it holds the fit scale of the current base matrix.
     */
    protected float mDefaultScale = 1f;
    /**
     * When true, a layout change keeps the current base matrix instead of refitting the bitmap to
     * the new view size.
     */
    protected boolean mIsCustomMatrix;
    private IMatrixChangeCallback mMatrixChangeCallback;

    public interface IMatrixChangeCallback {
        void onMatrixChange(Matrix destMatrix);
    }

    public ViewTouchImage(Context context) {
        this(context, null);
    }

    public ViewTouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type the view draws using the matrix given to setImageMatrix;
        // other scale types would replace it with their own fit.
        setScaleType(ScaleType.MATRIX);
    }

    public void setMatrixChangeCallback(IMatrixChangeCallback callback) {
        mMatrixChangeCallback = callback;
    }

    /**
     * Every matrix shown, whether from this class or from an outside caller, goes to the callback
     * after the view has taken it.
     */
    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        if (mMatrixChangeCallback != null) {
            mMatrixChangeCallback.onMatrixChange(matrix);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first layout the view size is 0, so a base fit computed then has scale 0;
        // refitting when the bounds change gives the image its real size.
        if (changed && mBitmapDisplayed.getBitmap() != null && !mIsCustomMatrix) {
            getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, 0);
    }

    public void setImageBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        mBitmapDisplayed.setBitmap(bitmap);
        mBitmapDisplayed.setRotation(rotation);
        // A new bitmap drops any zoom and pan. With a null bitmap the previous base matrix stays
        // and is still pushed.
        mSuppMatrix.reset();
        if (bitmap != null) {
            getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Shows bitmap unrotated with a new base matrix; resetSupp drops the user's zoom and pan.
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        super.setImageBitmap(bitmap);
        mBitmapDisplayed.setBitmap(bitmap);
        mBitmapDisplayed.setRotation(0);
        if (resetSupp) {
            mSuppMatrix.reset();
        }
        if (bitmap != null) {
            getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Fits the rotated bitmap inside the view, centred, enlarging at most 3 times.
     */
    protected void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix) {
        // For a 1000x500 bitmap in a 500x500 view: scale = min(0.5, 1, 3) = 0.5, so the image is
        // 500x250 and is moved down by (500 - 250) / 2 = 125 to centre it.
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float scale = Math.min(Math.min(getWidth() / w, getHeight() / h), 3f);
        matrix.reset();
        matrix.postConcat(bitmap.getRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        mDefaultScale = scale;
    }

    public void rotate(int degrees) {
        if (mBitmapDisplayed.getBitmap() == null) {
            return;
        }
        // Rotation adds to the current angle. Zoom and pan are dropped because the refit changes
        // the image's size on screen.
        mBitmapDisplayed.setRotation(mBitmapDisplayed.getRotation() + degrees);
        mSuppMatrix.reset();
        getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Builds a new matrix on each call, base first and then the zoom and pan, so pan offsets are
     * in view pixels.
     */
    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        return matrix;
    }

    /**
     * Both getters return the live matrices; an edit to them shows only after the next
     * setImageMatrix(getImageViewMatrix()).
     */
    public Matrix getBaseMatrix() {
        return mBaseMatrix;
    }

    public Matrix getSuppMatrix() {
        return mSuppMatrix;
    }

    public Bitmap getImageBitmap() {
        return mBitmapDisplayed.getBitmap();
    }

    public int getDisplayedRotation() {
        return mBitmapDisplayed.getRotation();
    }

    public float getDefaultScale() {
        return mDefaultScale;
    }

    /**
     * The shown scale, base and zoom together.
     */
    public float getScale() {
        float[] v = new float[9];
        getImageViewMatrix().getValues(v);
        // The hypot of the x scale and the y skew gives the scale at any rotation: at 90 degrees
        // MSCALE_X is 0 and MSKEW_Y holds the scale, e.g. hypot(0, 1.5) = 1.5.
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        // A target of 5 is clamped to 3; with a current scale of 1.5 the zoom matrix then grows by
        // delta 2 about the given point.
        scale = Math.max(mMinZoom, Math.min(mMaxZoom, scale));
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Zooming about an off-centre point can open a gap at an edge, so the result is recentred.
        center(true, true);
    }

    protected void postTranslate(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
    }

    public void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Centres a bitmap smaller than the view, or moves a larger one so that it leaves no gap.
     */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = mBitmapDisplayed.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = horizontal ? delta(rect.left, rect.right, getWidth()) : 0;
        float dy = vertical ? delta(rect.top, rect.bottom, getHeight()) : 0;
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    private static float delta(float start, float end, int size) {
        // If the image is smaller than the view, it is centred: with size 500, start 100 and end
        // 300 the shift is (500 - 200) / 2 - 100 = 50. If it is larger, a gap at the start is
        // closed (start 20 gives -20), or a gap at the end (end 400 gives 100); otherwise there is
        // no move.
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
