/*
 * Shows an image under a fixed crop frame with a shaded surround, and lets the user pan and
 * pinch-zoom it. refreshInitRect() sizes the frame from the crop width and height and centres it
 * in the view height minus a bottom margin; it runs on every measure and draw. Drags pass through
 * dealTranslate(), which clamps movement so the image keeps covering the frame. zoomTo() and
 * center() use the margin-reduced area as their reference. getProperBaseMatrix() picks the
 * starting scale, and getCroppedBitmap() or getCropRect() read the framed region back out.
 */
package com.iflytek.kuyin.bizmvdiy.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.iflytek.lib.photoprocessor.crop.GestureDetector;
import com.iflytek.lib.photoprocessor.crop.OnGestureListener;
import com.iflytek.lib.photoprocessor.crop.RotateBitmap;
import com.iflytek.lib.photoprocessor.crop.VersionedGestureDetector;
import com.iflytek.lib.utility.DisplayUtil;

public class ViewCropImage extends ViewTouchImage implements OnGestureListener
{
	private final static String TAG = ViewCropImage.class.getSimpleName();
	private RectF mCurCropRect;

	// 初始化裁剪框
	private Rect mRect;

	// 裁剪框宽度
	private int mCropRectWidth;

	// 裁剪框高度
	private int mCropRectHeight;

	// 底部空白高度，默认为70dp
	private int mInitEmptyMarginBottom = 0;

	// 裁剪框边框画笔
	private Paint mBoxPaint;

	// 阴影画笔
	private Paint mShadowPaint;

	private GestureDetector mTouchGestureDetector;

	/**
	 * Source for getCroppedBitmap(); replaced by each of the bitmap setters below.
	 */
	private Bitmap mDefinalBitmap;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public ViewCropImage(Context context)
	{
		super(context);
		init(context);
	}

	/**
	 * constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public ViewCropImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public int getCropRectWidth()
	{
		return mCropRectWidth;
	}

	public void setCropRectWidth(int mCropRectWidth)
	{
		this.mCropRectWidth = mCropRectWidth;
	}

	public int getCropRectHeight()
	{
		return mCropRectHeight;
	}

	public void setCropRectHeight(int mCropRectHeight)
	{
		this.mCropRectHeight = mCropRectHeight;
	}

	public void setInitEmptyMarginBottom(int initEmptyMarginBottom)
	{
		this.mInitEmptyMarginBottom = initEmptyMarginBottom;
	}

	public int getInitEmptyMarginBottom()
	{
		return mInitEmptyMarginBottom;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap)
	{
		mIsCustomMatrix = false;
		this.mDefinalBitmap = bitmap;
		super.setImageBitmap(bitmap);
		// 使图片自动向上平移修正
		if (mInitEmptyMarginBottom > 0)
		{
			// Moves the image up by half the margin, e.g. 105px for a 210px margin, in line with
			// the frame centred above the margin; skipped once the margin has become -1.
			panBy(0, -mInitEmptyMarginBottom / 2);
		}
	}

	@Override
	public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp)
	{
		mIsCustomMatrix = false;
		this.mDefinalBitmap = bitmap;
		super.setImageBitmapResetBase(bitmap, resetSupp);
		// 使图片自动向上平移修正
		if (null != bitmap)
		{
			if (mInitEmptyMarginBottom > 0)
			{
				panBy(0, -mInitEmptyMarginBottom / 2);
			}
		}
	}

	/**
	 * Shows the bitmap at the given rotation, then, when a supplementary matrix is given, restores
	 * both saved matrices so the image returns to its earlier position and zoom.
	 */
	public void setImageBitmapWithCustomImageMatrix(final Bitmap bitmap, final Matrix suppMatrix, int RotaionAngel,
			Matrix baseMatrix)
	{
		mIsCustomMatrix = false;
		this.mDefinalBitmap = bitmap;
		super.setImageBitmap(bitmap, RotaionAngel);

		if (null != suppMatrix && null != mDefinalBitmap)
		{
			mBaseMatrix.set(baseMatrix);
			mSuppMatrix.set(suppMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * Compares all nine values of the current image-view matrix with the given one using exact
	 * float equality; true only if every value matches, false for null.
	 */
	public boolean isIdentityTranslation(Matrix customMatrix)
	{
		if (null == customMatrix)
		{
			return false;
		}

		Matrix originImageMatrix = getImageViewMatrix();
		float[] onIOriginImageMatrixValues = new float[9];
		float[] customMatrixValues = new float[9];
		originImageMatrix.getValues(onIOriginImageMatrixValues);
		customMatrix.getValues(customMatrixValues);

		for (int i = 0; i < 9; ++i)
		{
			if (onIOriginImageMatrixValues[i] != customMatrixValues[i])
			{
				return false;
			}
		}
		return true;
	}

	public Bitmap getDefinalBitmap()
	{
		return mDefinalBitmap;
	}

	/**
	 * Draws the source bitmap through the current view matrix shifted by the frame's top-left
	 * corner, so the output is exactly the framed area at on-screen size, in RGB_565 without
	 * alpha. Relies on mRect having been set by an earlier measure or draw.
	 */
	public Bitmap getCroppedBitmap()
	{
		if (null == mDefinalBitmap || mDefinalBitmap.isRecycled())
		{
			return null;
		}
		else
		{
			Matrix imageViewMatrix = getImageViewMatrix();
			imageViewMatrix.postTranslate(-mRect.left, -mRect.top);

			Bitmap result = Bitmap.createBitmap(mRect.width(), mRect.height(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(mDefinalBitmap, imageViewMatrix, null);
			return result;
		}
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context)
	{
		// 底部剩余70dp空间
		mInitEmptyMarginBottom = DisplayUtil.dip2px(70f, context);
		mBoxPaint = new Paint();
		mBoxPaint.setStyle(Paint.Style.STROKE);
		mBoxPaint.setStrokeWidth(2f);
		mBoxPaint.setColor(Color.WHITE);

		mShadowPaint = new Paint();
		mShadowPaint.setColor(Color.parseColor("#88000000"));

		mTouchGestureDetector = VersionedGestureDetector.newInstance(context, this);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		super.onMeasure(widthSpec, heightSpec);
		refreshInitRect();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Recomputed on each draw, so crop sizes changed through the setters take effect on the
		// next frame.
		refreshInitRect();
		canvas.drawRect(mRect, mBoxPaint);

		// 绘制阴影遮罩部分
		// 上边
		int sHeight = mRect.top;
		Rect topRect = new Rect(0, 0, getWidth(), sHeight);
		canvas.drawRect(topRect, mShadowPaint);

		// 左边
		Rect leftRect = new Rect(0, mRect.top, mRect.left, mRect.bottom);
		canvas.drawRect(leftRect, mShadowPaint);

		// 右边
		Rect rightRect = new Rect(mRect.right, mRect.top, getWidth(), mRect.bottom);
		canvas.drawRect(rightRect, mShadowPaint);

		// 下边
		Rect bottomRect = new Rect(0, mRect.bottom, getWidth(), getHeight());
		canvas.drawRect(bottomRect, mShadowPaint);
	}

	/**
	 * Example: a 1080x1920 view, a 1080x1080 frame and a 210px margin give usable height 1710 and
	 * slack 630, putting the frame at (0, 315, 1080, 1395). A crop size of 0 or less is first
	 * replaced by the view size; before layout the method returns and leaves mRect unchanged.
	 */
	private void refreshInitRect()
	{
		if (getWidth() <= 0 || getHeight() <= 0)
		{
			return;
		}

		// 填补宽度
		if (mCropRectWidth <= 0)
		{
			mCropRectWidth = getWidth();
		}
		// 填补高度
		if (mCropRectHeight <= 0)
		{
			mCropRectHeight = getHeight();
		}

		int mHeight = getHeight();
		// 去除底部空白处
		if (mInitEmptyMarginBottom > 0)
		{
			mHeight -= mInitEmptyMarginBottom;
		}

		int cardMarginY = mHeight - mCropRectHeight;
		if (cardMarginY < 0)
		{
			cardMarginY = 0;
		}

		// When the frame takes the whole usable height, the -1 flag switches zoomTo() and center()
		// to the base behaviour.
		if (cardMarginY == 0)
		{
			mInitEmptyMarginBottom = -1;
		}

		int marginX = (getWidth() - mCropRectWidth) / 2;
		int marginY = cardMarginY / 2;
		int right = marginX + mCropRectWidth;
		int bottom = marginY + mCropRectHeight;

		mRect = new Rect(marginX, marginY, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;

		Bitmap targetBitmap = getImageBitmap();
		if (null == targetBitmap || targetBitmap.isRecycled())
		{
			return handled;
		}

		ViewParent parent = getParent();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// With no parent, the break also skips the scale-restore check below.
			if (null == parent)
			{
				break;
			}
			// requestDisallowInterceptTouchEvent(true)请求父层的View不要拦截这个Touch事件
			// ，只有这样当前View才能进行缩放的操作，否则的话如果正在缩放就很容易走到滑动的逻辑代码中。
			parent.requestDisallowInterceptTouchEvent(true);
			// fall through
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 当前缩放比例小于默认比例时，恢复到默认比例
			if (getScale() < getDefaultScale())
			{
				zoomTo(getDefaultScale());
				handled = true;
			}
			break;
		}
		if (null != mTouchGestureDetector)
		{
			if (mTouchGestureDetector.onTouchEvent(event))
			{
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public void onDrag(float dx, float dy)
	{
		if (mTouchGestureDetector.isScaling())
		{
			return; // Ignore any scroll if we are scaling
		}
		dealTranslate(dx, dy);
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY)
	{
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY)
	{
		// Zooming in stops once the scale reaches mMaxZoom, but zooming out always goes through;
		// the touch handler later restores anything below the default scale.
		if (getScale() < mMaxZoom || scaleFactor < 1f)
		{
			zoomTo(getScale() * scaleFactor, focusX, focusY);
		}
	}

	@Override
	public void zoomTo(float scale)
	{
		if (mInitEmptyMarginBottom < 0)
		{
			super.zoomTo(scale);
			return;
		}
		// 以去除底部空白后的区域中心为缩放中心
		float cx = getWidth() / 2F;
		float cy = (getHeight() - mInitEmptyMarginBottom) / 2F;
		zoomTo(scale, cx, cy);
	}

	@Override
	public void center(boolean horizontal, boolean vertical)
	{
		// 没有底部空白时使用默认的居中方式
		if (mInitEmptyMarginBottom < 0)
		{
			super.center(horizontal, vertical);
			return;
		}

		if (null == mBitmapDisplayed.getBitmap())
		{
			return;
		}

		Matrix m = getImageViewMatrix();
		RectF rect = new RectF(0, 0, mBitmapDisplayed.getBitmap().getWidth(), mBitmapDisplayed.getBitmap().getHeight());
		m.mapRect(rect);

		float height = rect.height(); // 缩放后的bitmap高度
		float width = rect.width(); // 缩放后的bitmap宽度

		int viewHeight = getHeight() - mInitEmptyMarginBottom; // 视图高度
		int initRectMarginY = viewHeight - mCropRectHeight;

		float deltaX = 0, deltaY = 0;

		// An image shorter than the usable height is centred in it; otherwise a gap above moves
		// the top to minus half the slack (-315 for 630), and a gap below pulls the bottom down to
		// the usable height.
		if (vertical)
		{
			if (height < viewHeight)
			{
				deltaY = (viewHeight - height) / 2 - rect.top;
			}
			else if (rect.top > 0)
			{
				deltaY = -(rect.top + initRectMarginY / 2);
			}
			else if (rect.bottom < viewHeight)
			{
				deltaY = viewHeight - rect.bottom;
			}
		}

		// Horizontally the frame is the reference: a narrower image is centred in the frame,
		// otherwise a gap between an image edge and the matching frame edge is closed.
		if (horizontal)
		{
			int cropLeft = (getWidth() - mCropRectWidth) / 2;
			int cropRight = cropLeft + mCropRectWidth;
			if (width < mCropRectWidth)
			{
				deltaX = cropLeft + (mCropRectWidth - width) / 2 - rect.left;
			}
			else if (rect.left > cropLeft)
			{
				deltaX = cropLeft - rect.left;
			}
			else if (rect.right < cropRight)
			{
				deltaX = cropRight - rect.right;
			}
		}

		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Distance between the first two pointers; the event must carry at least two.
	 */
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 计算原图中对应的截取区域
	 * 
	 * @return
	 */
	public Rect getCropRect()
	{
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		RectF mapped = new RectF(mRect);
		// Maps the frame back through the inverse of the whole image matrix, so rotation is taken
		// into account. Example: frame top 315, translate Y 200, scale 2 gives cropY=(315-200)/2=57
		// after truncation.
		inverse.mapRect(mapped);
		int cropX = (int) mapped.left;
		int cropY = (int) mapped.top;
		int cropWidth = (int) mapped.width();
		int cropHeight = (int) mapped.height();
		Rect cropRect = new Rect(cropX, cropY, cropX + cropWidth, cropY + cropHeight);
		return cropRect;
	}

	/**
	 * 得到裁剪框的Rect
	 * 
	 * @return
	 */
	public Rect getCropFrameRect()
	{
		return mRect;
	}

	/**
	 * 对图片进行响应的X,Y方向平移操作，目的是要让图片的上下左右不要留白的效果
	 * 
	 * @param dx
	 * @param dy
	 */
	private void dealTranslate(float dx, float dy)
	{
		// Example: image left at -50, frame left at 0 and dx 80 clamps dx to 50, so the image edge
		// stops at the frame edge; when canTransX() fails, that axis does not move.
		RectF curBitmapRect = getCurBitmapRect();
		RectF cropRect = getCurCropRect();
		if (0F != dx)
		{
			if (!canTransX(dx, curBitmapRect, cropRect))
			{
				dx = 0;
			}
			else if (dx > 0)
			{
				dx = Math.min(cropRect.left - curBitmapRect.left, dx);
			}
			else
			{
				dx = Math.max(-(curBitmapRect.right - cropRect.right), dx);
			}
		}
		if (0F != dy)
		{
			if (!canTransY(dy, curBitmapRect, cropRect))
			{
				dy = 0;
			}
			else if (dy > 0)
			{
				dy = Math.min(cropRect.top - curBitmapRect.top, dy);
			}
			else
			{
				dy = Math.max(-(curBitmapRect.bottom - cropRect.bottom), dy);
			}
		}

		// The matrix is only updated if some movement survives the clamping.
		if (0F != dx || 0F != dy)
		{
			postTranslate(dx, dy);
			setImageMatrix(getImageViewMatrix());
		}
	}

	private RectF getCurBitmapRect()
	{
		// 获取当前总的缩放和平移矩阵
		Matrix bitmapMatrix = getImageViewMatrix();
		if (null != mBitmapDisplayed.getBitmap())
		{
			// Maps the bitmap bounds through the full view matrix to get its on-screen rectangle;
			// with no bitmap an empty rect is returned.
			RectF curBitmapRect = new RectF(0f, 0f, (float) mBitmapDisplayed.getBitmap().getWidth(),
					(float) mBitmapDisplayed.getBitmap().getHeight());
			// 用当前矩阵映射出图片在视图中的区域
			bitmapMatrix.mapRect(curBitmapRect);
			return curBitmapRect;
		}
		else
		{
			return new RectF();
		}
	}

	private RectF getCurCropRect()
	{
		if (null == mRect)
		{
			return new RectF(0, 0, 0, 0);
		}

		if (null == mCurCropRect)
		{
			// Refreshed from the current mRect on every use, as refreshInitRect() may later create
			// a new mRect.
			mCurCropRect = new RectF();
		}
		mCurCropRect.set(mRect);
		return mCurCropRect;
	}

	/**
	 * Moving left is allowed only while the image reaches past the frame's right edge, and moving
	 * right only while its left edge lies left of the frame's.
	 */
	private boolean canTransX(float deltaX, RectF curBitmapRect, RectF cropRect)
	{
		if (deltaX < 0)
		{
			return (curBitmapRect.right > cropRect.right);
		}
		else
		{
			return (curBitmapRect.left < cropRect.left);
		}
	}

	private boolean canTransY(float deltaY, RectF curBitmapRect, RectF cropRect)
	{
		if (deltaY < 0)
		{
			return (curBitmapRect.bottom > cropRect.bottom);
		}
		else
		{
			return (curBitmapRect.top < cropRect.top);
		}
	}

	/**
	 * 重写本方法，这里需要加的逻辑是：裁剪框设置的时候宽高都需要自定义，而裁剪的图片的宽高可能都不确定，所以确定图片才大小的
	 * 时候(缩小或放大),需要考虑裁剪框的宽高和图片的宽高
	 */
	@Override
	protected void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix)
	{
		// Example: a 2000x1500 bitmap and a 1080x1080 frame give ratios 0.54 and 0.72; the larger,
		// 0.72, makes the image 1440x1080 so it covers the frame, with min zoom 0.36 and max zoom
		// 1.44. Each ratio is capped at 3, so a very small image may not fill the frame. The
		// result is centred in the whole view, e.g. offset (-180, 420) in a 1080x1920 view.
		float viewWidth = getWidth();
		float viewHeight = getHeight();

		float w;
		float h;
		if (bitmap.getBitmap() != null)
		{
			w = bitmap.getWidth();
			h = bitmap.getHeight();
		}
		else
		{
			w = viewWidth;
			h = viewHeight;
		}

		matrix.reset();

		float widthScale = Math.min(getCropRectWidth() / w, 3F);
		float heightScale = Math.min(getCropRectHeight() / h, 3F);
		float initScale = Math.max(widthScale, heightScale);
		mMinZoom = initScale / 2;

		matrix.postConcat(bitmap.getRotateMatrix());
		matrix.postScale(initScale, initScale);
		mDefaultScale = initScale;
		mMaxZoom = mDefaultScale * 2;

		matrix.postTranslate((viewWidth - w * initScale) / 2F, (viewHeight - h * initScale) / 2F);
	}
}
