/*
 * Renders an audio clip's loudness as vertical bars for picking a ring-tone segment, with start
 * and end markers, a playback line and time labels for the selected edges. setSoundFile smooths
 * and normalises the frame gains into values from 0 to 1 and picks how many frames each pixel
 * covers. onDraw turns those values into pixel heights on first use and draws bars every ten
 * pixels. Touches are forwarded to a WaveformListener, and the owner feeds positions back through
 * setParameters and setPlayback, all as view x coordinates that include the left margin.
 */
package com.iflytek.kuyin.bizdiyring.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.lib.audioprocessor.sounfile.CheapSoundFile;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.TimeUtil;

public class WaveformView extends View
{
	/**
	 * Callbacks for the owner: touch positions are raw view x coordinates, and waveformDraw fires
	 * after each completed onDraw.
	 */
	public interface WaveformListener
	{
		void waveformTouchStart(float x);

		void waveformTouchMove(float x);

		void waveformTouchEnd();

		void waveformFling(float x);

		void waveformDraw();
	}

	protected CheapSoundFile mSoundFile;
	/**
	 * Number of frames in the loaded sound, and so the length of both value arrays below.
	 */
	protected int mLenByZoomLevel;
	/**
	 * Per-frame loudness after smoothing and calibration, squared so it lies in 0 to 1.
	 */
	protected double[] mValuesByZoomLevel;
	protected double mZoomFactorByZoomLevel = 1.0;
	/**
	 * Per-frame bar half-heights in pixels, rebuilt lazily by onDraw whenever set to null.
	 */
	protected int[] mHeightsAtThisZoomLevel;
	/**
	 * Playback, selection start and selection end are x pixels in view coordinates, so the left
	 * margin is included.
	 */
	protected int mPlaybackPos;
	protected int mSelectionStart;
	protected int mSelectionEnd;
	protected boolean mInitialized;
	protected float mSampleRate;
	protected float mSamplesPerFrame;
	protected WaveformListener mListener;
	protected Paint mUnselectedLinePaint;
	protected Paint mSelectedLinePaint;
	protected Paint mSelectedBkgndLinePaint;
	protected Paint mCenterLinePaint;
	protected Paint mPlaybackLinePaint;
	protected Paint mBorderLinePaint;
	protected Paint mTimecodePaint;
	protected Context mContext;
	protected LinearGradient mBgGradient;
	protected int mTimeAxisHeight;
	private int timePadding;
	protected int mLongTimeAxisHeight;
	protected int mShortTimeAxisHeight;
	private boolean selectStartChanged = true;
	private boolean selectEndChanged = true;
	protected int mSelectLineWidth;
	/**
	 * Frames per horizontal pixel: 1 when the sound fits the wave area, otherwise frame count
	 * divided by wave width.
	 */
	protected float mInterval = 1;
	protected int mWaveMarginLeft;
	private String[] times = new String[60];
	private int timeTextBaseline;
	private Path timeLinesPath = new Path();

	private int oldWaveStart = -1;
	private int oldWaveEnd = -1;
	private int oldMaxTimeCode = -1;

	public WaveformView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		setFocusable(false);
		mSelectLineWidth = DisplayUtil.dip2px(2, context);
		mTimeAxisHeight = DisplayUtil.dip2px(23, context);
		mLongTimeAxisHeight = DisplayUtil.dip2px(15, context);
		mShortTimeAxisHeight = DisplayUtil.dip2px(4, context);
		mWaveMarginLeft = DisplayUtil.dip2px(15, context);

		mSelectedLinePaint = new Paint();
		mSelectedLinePaint.setAntiAlias(true);
		mSelectedLinePaint.setColor(getResources().getColor(R.color.biz_diyring_waveform_selected));
		mSelectedLinePaint.setStrokeWidth(mSelectLineWidth);
		mSelectedLinePaint.setStyle(Paint.Style.FILL);

		mUnselectedLinePaint = new Paint();
		mUnselectedLinePaint.setAntiAlias(true);
		mUnselectedLinePaint.setColor(getResources().getColor(R.color.biz_diyring_waveform_unselected));
		mUnselectedLinePaint.setStrokeWidth(mSelectLineWidth);
		mUnselectedLinePaint.setStyle(Paint.Style.FILL);

		mSelectedBkgndLinePaint = new Paint();
		mSelectedBkgndLinePaint.setAntiAlias(true);
		mSelectedBkgndLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.biz_diyring_waveform_bg));

		mCenterLinePaint = new Paint();
		mCenterLinePaint.setAntiAlias(true);
		mCenterLinePaint.setColor(getResources().getColor(R.color.biz_diyring_waveform_unselected));
		mCenterLinePaint.setStrokeWidth(DisplayUtil.dip2px(0.3f, context));
		mCenterLinePaint.setStyle(Paint.Style.FILL);
		mBorderLinePaint = new Paint();
		mBorderLinePaint.setAntiAlias(true);
		mBorderLinePaint.setColor(getResources().getColor(R.color.lib_view_theme_color));
		mBorderLinePaint.setStrokeWidth(DisplayUtil.dip2px(0.5f, context));

		mPlaybackLinePaint = new Paint();
		mPlaybackLinePaint.setAntiAlias(true);
		mPlaybackLinePaint.setColor(getResources().getColor(R.color.biz_diyring_playback_indicator));
		mPlaybackLinePaint.setStrokeWidth(DisplayUtil.dip2px(0.5f, context));

		mTimecodePaint = new Paint();
		mTimecodePaint.setTextSize(DisplayUtil.sp2px(12, context));
		mTimecodePaint.setAntiAlias(true);
		mTimecodePaint.setColor(getResources().getColor(R.color.time_bottom_line));

		mSoundFile = null;
		mLenByZoomLevel = 0;
		mValuesByZoomLevel = null;
		mHeightsAtThisZoomLevel = null;
		mPlaybackPos = -1;
		mSelectionStart = 0;
		mSelectionEnd = 0;
		mInitialized = false;
		timePadding = DisplayUtil.dip2px(4, mContext);
		timeTextBaseline = DisplayUtil.dip2px(15, mContext);
		// Fills times with two-digit strings "00" to "59".
		for(int i = 0; i < 10; i++)
		{
			times[i] = "0" + i;
		}

		for(int i = 10; i < times.length; i++)
		{
			times[i] = i + "";
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if(mListener != null)
			{
				mListener.waveformTouchStart(event.getX());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(mListener != null)
			{
				mListener.waveformTouchMove(event.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
			if(mListener != null)
			{
				mListener.waveformTouchEnd();
			}
			break;
		default:
			break;
		}
		// Every event is consumed so the listener keeps receiving the move and up events of a
		// gesture.
		return true;
	}

	public void setSoundFile(CheapSoundFile soundFile)
	{
		// soundFile must be non-null, as it is dereferenced at once; the view should already be
		// measured because the frame-per-pixel interval uses the measured width.
		mSoundFile = soundFile;
		mSampleRate = mSoundFile.getSampleRate();
		mSamplesPerFrame = mSoundFile.getSamplesPerFrame();
		computeDoublesForAllZoomLevels();
		// Clearing the heights makes the next onDraw rescale the new values to the current view
		// height.
		mHeightsAtThisZoomLevel = null;
	}

	public boolean isInitialized()
	{
		return mInitialized;
	}

	public int maxPos()
	{
		return mLenByZoomLevel;
	}

	public int getWaveStart()
	{
		return mWaveMarginLeft;
	}

	public int getWaveEnd()
	{
		// If there are more frames than wave pixels, the frames are squeezed to fill the width;
		// otherwise one frame takes one pixel. For example, 500 frames in a 990 px wave area with
		// a 45 px margin end at x = 545.
		if(mLenByZoomLevel > getWidth() - mWaveMarginLeft * 2)
		{
			return getWidth() - mWaveMarginLeft;
		}
		else
		{
			return mWaveMarginLeft + mLenByZoomLevel;
		}
	}

	public int getWaveWidth()
	{
		return getWidth() - mWaveMarginLeft * 2;
	}

	public int getFirstStartPos()
	{
		// A long sound starts with the middle third of the wave area selected; a short one starts
		// fully selected, from the margin to its last frame.
		if(mLenByZoomLevel > getWidth() - mWaveMarginLeft * 2)
		{
			return mWaveMarginLeft + (getWidth() - mWaveMarginLeft * 2) / 3;
		}
		else
		{
			return mWaveMarginLeft;
		}
	}

	public int getFirstEndPos()
	{
		if(mLenByZoomLevel > getWidth() - mWaveMarginLeft * 2)
		{
			return mWaveMarginLeft + (getWidth() - mWaveMarginLeft * 2) * 2 / 3;
		}
		else
		{
			return mWaveMarginLeft + mLenByZoomLevel;
		}
	}

	public int secondsToFrames(double seconds)
	{
		// Adding 0.5 before the int cast rounds to the nearest frame for non-negative input.
		return (int)(seconds * 1.0 * mSampleRate / mSamplesPerFrame + 0.5);
	}

	public int secondsToPixels(double seconds)
	{
		{
			// Seconds become frames through sample rate over samples per frame, then pixels
			// through mInterval. For example, 44100 Hz with 1152 samples per frame gives 38.28
			// frames per second; with mInterval 3, one second is 12.76 px, rounded to 13.
			double z = mZoomFactorByZoomLevel;
			// 单位：像素
			return (int)Math.round(z * seconds * mSampleRate / (mSamplesPerFrame * mInterval));
		}
	}

	public double pixelsToSeconds(int pixels)
	{
		// Without a loaded sound the sample rate is still 0, so 0 is returned instead of dividing
		// by it.
		if(mSampleRate == 0)
		{
			return 0.0;
		}
		double z = mZoomFactorByZoomLevel;
		return (double)(pixels * mInterval) * mSamplesPerFrame / (mSampleRate * z);
	}

	public int millisecsToPixels(int msecs)
	{
		{
			double z = mZoomFactorByZoomLevel;
			// Same conversion as secondsToPixels, scaled by 1000 and rounded by adding 0.5.
			return (int)((msecs * 1.0 * mSampleRate * z) / (mSamplesPerFrame * 1000.0 * mInterval) + 0.5);
		}
	}

	public int pixelsToMillisecs(int pixels)
	{
		if(mSampleRate == 0)
		{
			return 0;
		}
		double z = mZoomFactorByZoomLevel;
		return (int)((pixels * mInterval) * (mSamplesPerFrame * 1000.0) / (mSampleRate * z) + 0.5);
	}

	// 每500毫秒多少像素
	public int pixelsEveryTrim()
	{
		// With the 44100 Hz, 1152-sample, mInterval 3 example, 500 ms is 6.38 + 0.5, so 6 px.
		return millisecsToPixels(500);
	}

	public void setParameters(int start, int end)
	{
		// When neither edge moves, the listener's waveformDraw is also posted to the UI thread;
		// the redraw below is requested either way.
		if((mSelectionStart == start) && (mSelectionEnd == end))
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					if(mListener != null)
					{
						mListener.waveformDraw();
					}
				}
			});
		}
		// The change flags are computed before the fields are overwritten, since they compare old
		// and new values.
		selectStartChanged = (mSelectionStart != start);
		mSelectionStart = start;
		selectEndChanged = (mSelectionEnd != end);
		mSelectionEnd = end;
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}

	public int getStart()
	{
		return mSelectionStart;
	}

	public int getEnd()
	{
		return mSelectionEnd;
	}

	public int getSelectLineWidth()
	{
		return mSelectLineWidth;
	}

	public void setPlayback(int pos)
	{
		// A redraw is only requested when the position actually changes.
		if(mPlaybackPos != pos)
		{
			mPlaybackPos = pos;
			postInvalidate();
		}
	}

	public int getPlayback()
	{
		return mPlaybackPos;
	}

	public void setListener(WaveformListener listener)
	{
		mListener = listener;
	}

	/**
	 * Only the heights are cleared, so onDraw rebuilds them from the current sound file.
	 */
	public void recomputeHeights()
	{
		mHeightsAtThisZoomLevel = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(mSoundFile == null)
		{
			return;
		}
		// Heights are built lazily here because they depend on the measured height, which is known
		// once drawing starts.
		if(mHeightsAtThisZoomLevel == null)
		{
			computeIntsForThisZoomLevel();
		}
		if(mHeightsAtThisZoomLevel == null)
		{
			return;
		}
		int measuredWidth = getMeasuredWidth();
		final int measuredHeight = getMeasuredHeight();
		int len = mHeightsAtThisZoomLevel.length;
		// The wave's centre line is the middle of the area below the time axis.
		int middleLineY = mTimeAxisHeight + (measuredHeight - mTimeAxisHeight) / 2;
		int waveNumInScreen = (measuredWidth - mWaveMarginLeft * 2);
		// The drawn wave is one pixel per bar slot, capped at the space between the two margins.
		int waveWidth = len > waveNumInScreen ? waveNumInScreen : len;
		//画背景
		canvas.drawRect(0, mTimeAxisHeight, measuredWidth, measuredHeight, mSelectedBkgndLinePaint);
		final int waveStart = mWaveMarginLeft;
		final int waveEnd = waveWidth + mWaveMarginLeft;
		boolean textChanged = true;
		// draw unselected waveform
		for(int i = waveStart; i < mSelectionStart; i++)
		{
			// A bar is drawn only every tenth pixel from waveStart, which gives the wave its
			// spaced look. All three passes use the same test, so bars stay on the same grid
			// across selection edges.
			if((i - waveStart) % 10 == 0)
			{
				// Pixel x maps to frame (x - margin) * mInterval; the loop stops once that index
				// leaves the array.
				int startFrameIndex = (int)((i - mWaveMarginLeft) * mInterval);
				if(startFrameIndex < 0 || startFrameIndex >= mHeightsAtThisZoomLevel.length)
				{
					break;
				}
				int measuredHeight1 = mHeightsAtThisZoomLevel[startFrameIndex];
				if(measuredHeight1 == 0)
				{
					// Silent frames still get a 1 px bar so the wave stays visible as a line.
					measuredHeight1 = 1;
				}
				canvas.drawLine(i, middleLineY - measuredHeight1, i, measuredHeight1 + middleLineY, mUnselectedLinePaint);
			}
		}

		// draw selected waveform
		for(int i = mSelectionStart; i <= mSelectionEnd; i++)
		{
			if((i - waveStart) % 10 != 0)
			{
				continue;
			}
			int startFrameIndex = (int)((i - mWaveMarginLeft) * mInterval);
			if(startFrameIndex < 0 || startFrameIndex >= mHeightsAtThisZoomLevel.length)
			{
				break;
			}
			int measuredHeight1 = mHeightsAtThisZoomLevel[startFrameIndex];
			if(measuredHeight1 == 0)
			{
				measuredHeight1 = 1;
			}
			canvas.drawLine(i, middleLineY - measuredHeight1, i, measuredHeight1 + middleLineY, mSelectedLinePaint);
		}

		// draw unselected waveform
		for(int i = mSelectionEnd + 1; i < waveEnd; i++)
		{
			if((i - waveStart) % 10 != 0)
			{
				continue;
			}
			int startFrameIndex = (int)((i - mWaveMarginLeft) * mInterval);
			if(startFrameIndex < 0 || startFrameIndex >= mHeightsAtThisZoomLevel.length)
			{
				break;
			}
			int measuredHeight1 = mHeightsAtThisZoomLevel[startFrameIndex];
			if(measuredHeight1 == 0)
			{
				measuredHeight1 = 1;
			}
			canvas.drawLine(i, middleLineY - measuredHeight1, i, measuredHeight1 + middleLineY, mUnselectedLinePaint);
		}
		// draw playback indicator line
		canvas.drawLine(mPlaybackPos, mTimeAxisHeight, mPlaybackPos, measuredHeight, mPlaybackLinePaint);

		// Border lines are clamped into the wave area, so a selection edge outside it is drawn at
		// the margin.
		int startLineX = mSelectionStart > waveStart ? mSelectionStart : waveStart;
		int endLineX = mSelectionEnd < waveEnd ? mSelectionEnd : waveEnd;

		// draw start line
		canvas.drawLine(startLineX, mTimeAxisHeight, startLineX, measuredHeight, mBorderLinePaint);
		// draw end line
		canvas.drawLine(endLineX, mTimeAxisHeight, endLineX, measuredHeight, mBorderLinePaint);

		int maxTimeCode = measuredWidth - mWaveMarginLeft;

		if(maxTimeCode == oldMaxTimeCode && waveStart == oldWaveStart)
		{
			textChanged = false;
		}

		oldMaxTimeCode = maxTimeCode;
		if(textChanged)
		{
			timeLinesPath.reset();
		}

		String left = "";
		int leftStr = 0;
		// Edge positions minus the margin give the elapsed pixels, which are converted to whole
		// seconds for the labels.
		int timeCode = (int)pixelsToSeconds(mSelectionStart - mWaveMarginLeft);
		left = TimeUtil.formatDuration(timeCode);
		// Each label is shifted left by 6 px per character so it ends near its edge line.
		leftStr = left.length() * 6;
		canvas.drawText(left, mSelectionStart - leftStr, timeTextBaseline, mTimecodePaint);
		String right = "";
		int rightStr = 0;
		timeCode = (int)pixelsToSeconds(mSelectionEnd - mWaveMarginLeft);
		right = TimeUtil.formatDuration(timeCode);
		rightStr = right.length() * 6;
		canvas.drawText(right, mSelectionEnd - rightStr, timeTextBaseline, mTimecodePaint);

		oldWaveStart = waveStart;
		oldWaveEnd = waveEnd;
		if(mListener != null)
		{
			// The listener is told after every draw, letting it sync overlays with the new frame.
			mListener.waveformDraw();
		}
	}

	private void computeDoublesForAllZoomLevels()
	{
		int numFrames = mSoundFile.getNumFrames();
		int[] frameGains = mSoundFile.getFrameGains();
		double[] smoothedGains = new double[numFrames];
		if(numFrames == 1)
		{
			smoothedGains[0] = frameGains[0];
		}
		else if(numFrames == 2)
		{
			smoothedGains[0] = frameGains[0];
			smoothedGains[1] = frameGains[1];
		}
		else if(numFrames > 2)
		{
			// Each gain is replaced by the mean of itself and its neighbours; the two end frames
			// average only the pair they have.
			smoothedGains[0] = (double)((frameGains[0] / 2.0) + (frameGains[1] / 2.0));
			for(int i = 1; i < numFrames - 1; i++)
			{
				smoothedGains[i] = (double)((frameGains[i - 1] / 3.0) + (frameGains[i] / 3.0) + (frameGains[i + 1] / 3.0));
			}
			smoothedGains[numFrames - 1] = (double)((frameGains[numFrames - 2] / 2.0) + (frameGains[numFrames - 1] / 2.0));
		}
		// Make sure the range is no more than 0 - 255
		double maxGain = 1.0;
		for(int i = 0; i < numFrames; i++)
		{
			if(smoothedGains[i] > maxGain)
			{
				maxGain = smoothedGains[i];
			}
		}
		double scaleFactor = 1.0;
		if(maxGain > 255.0)
		{
			scaleFactor = 255 / maxGain;
		}
		// Build histogram of 256 bins and figure out the new scaled max
		maxGain = 0;
		int gainHist[] = new int[256];
		for(int i = 0; i < numFrames; i++)
		{
			int smoothedGain = (int)(smoothedGains[i] * scaleFactor);
			if(smoothedGain < 0)
			{
				smoothedGain = 0;
			}
			if(smoothedGain > 255)
			{
				smoothedGain = 255;
			}
			if(smoothedGain > maxGain)
			{
				maxGain = smoothedGain;
			}
			gainHist[smoothedGain]++;
		}
		// Re-calibrate the min to be 5%
		double minGain = 0;
		int sum = 0;
		// The floor moves up until about 5% of frames lie below it. For example, with 1000 frames
		// it stops once 50 frames have been counted.
		while(minGain < 255 && sum < numFrames / 20)
		{
			sum += gainHist[(int)minGain];
			minGain++;
		}
		// Re-calibrate the max to be 99%
		sum = 0;
		// The ceiling moves down until about 1% of frames lie above it, but it never goes below 2,
		// so the loudest peaks are clipped to full height.
		while(maxGain > 2 && sum < numFrames / 100)
		{
			sum += gainHist[(int)maxGain];
			maxGain--;
		}
		// Compute the heights
		double[] heights = new double[numFrames];
		double range = maxGain - minGain;
		for(int i = 0; i < numFrames; i++)
		{
			// Values are mapped so the floor is 0 and the ceiling is 1, clamped, then squared so
			// quiet parts shrink more than loud ones.
			double value = (smoothedGains[i] * scaleFactor - minGain) / range;
			if(value < 0.0)
			{
				value = 0.0;
			}
			if(value > 1.0)
			{
				value = 1.0;
			}
			heights[i] = value * value;
		}
		mLenByZoomLevel = numFrames;
		mValuesByZoomLevel = new double[mLenByZoomLevel];
		mZoomFactorByZoomLevel = 1.0;
		for(int i = 0; i < mLenByZoomLevel; i++)
		{
			mValuesByZoomLevel[i] = heights[i];
		}
		mInterval = 1.0f;
		// The measured width is read here, so mInterval reflects the layout at the time the sound
		// is set. For example, 3000 frames in 990 px gives about 3.03 frames per pixel.
		float waveWidth = getMeasuredWidth() - mWaveMarginLeft * 2;
		if(mLenByZoomLevel > waveWidth)
		{
			mInterval = mLenByZoomLevel / waveWidth;
		}
		mInitialized = true;
	}

	private void computeIntsForThisZoomLevel()
	{
		// Resetting the stored wave bounds makes onDraw treat the time-axis layout as changed
		// after heights are rebuilt.
		oldWaveStart = -1;
		oldWaveEnd = -1;
		// The half-height is the space below the time axis, halved, minus one pixel. Bars use 90%
		// of it: with a 223 px view and a 23 px axis it is 99, so a value of 0.5 becomes 44 px.
		int halfHeight = ((getMeasuredHeight()) - mTimeAxisHeight) / 2 - 1;
		mHeightsAtThisZoomLevel = new int[mLenByZoomLevel];
		for(int i = 0; i < mLenByZoomLevel; i++)
		{
			mHeightsAtThisZoomLevel[i] = (int)(mValuesByZoomLevel[i] * halfHeight * 0.9);
		}
	}
}
