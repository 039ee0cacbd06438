/*
 * Draws a recording's waveform as vertical bars centred on the view's midline, built from a list
 * of per-frame gains. updateWave stores the gains, then smooths and normalizes them into the
 * inherited value array and sets how many frames each pixel covers. onDraw turns those values into
 * pixel heights when none are cached. It then draws either the newest frames that fit the width,
 * or the whole recording spread over one screen, split into played and unplayed parts at the
 * playback position. setParam supplies the sample rate and frame size that the time and pixel
 * conversions divide by.
 */
package com.iflytek.kuyin.bizdiyring.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.iflytek.kuyin.bizdiyring.R;

import java.util.ArrayList;

public class WaveformRecordView extends WaveformView {
    /**
     * Held by reference, so later changes to the caller's list show up in the next redraw.
     */
    private ArrayList<Integer> mFrameGains;
    private float mSampleRate;
    private float mSamplesPerFrame;
    private boolean mShowOneScreen = false;
    private int mCenterCircleRadius;
    private int mOutCircleRadius;
    private Paint mOutCirclePaint;
    private Paint mWaveRecordingPaint;

    public WaveformRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With no time-axis strip, the bars and the midline use the full view height.
        mTimeAxisHeight = 0;
        mCenterCircleRadius = getResources().getDimensionPixelSize(R.dimen.biz_diyring_waveform_marker_sradius);
        mOutCircleRadius = getResources().getDimensionPixelSize(R.dimen.biz_diyring_waveform_marker_lradius);
        mOutCirclePaint = new Paint();
        mOutCirclePaint.setAntiAlias(true);
        mOutCirclePaint.setColor(getResources().getColor(R.color.lib_view_theme_color_translucent));
        mWaveRecordingPaint = new Paint();
        mWaveRecordingPaint.setAntiAlias(true);
        mWaveRecordingPaint.setColor(getResources().getColor(R.color.biz_diyring_waveform_recording));
        mWaveMarginLeft = 0;
    }

    /**
     * @param sampleRate      采样率
     * @param samplesPerFrame 每帧采样数
     */
    public void setParam(int sampleRate, int samplesPerFrame) {
        this.mSampleRate = sampleRate;
        this.mSamplesPerFrame = samplesPerFrame;

        // Clearing the cached heights makes the next onDraw rebuild them.
        mHeightsAtThisZoomLevel = null;
    }

    public void updateWave(ArrayList<Integer> frameGains, boolean showOneScreen) {
        this.mFrameGains = frameGains;
        this.mShowOneScreen = showOneScreen;

        // Reset first: with empty or null gains the recompute returns early, leaving length 0 and
        // no values, so maxPos returns 0.
        mValuesByZoomLevel = null;
        mLenByZoomLevel = 0;
        mInterval = 1.0f;
        computeDoublesForAllZoomLevels();

        mHeightsAtThisZoomLevel = null;
        invalidate();
    }

    @Override
    public boolean isInitialized() {
        return mInitialized;
    }

    @Override
    public int maxPos() {
        return mLenByZoomLevel;
    }

    public int getEndPos() {
        // The visible end is capped at the width; for example, 500 frames in a 300 px view gives
        // 300.
        return mLenByZoomLevel > getWidth() ? getWidth() : mLenByZoomLevel;
    }

    @Override
    public int secondsToFrames(double seconds) {
        // For example, 2 s at 8000 Hz with 160 samples per frame gives 100 frames.
        return (int) (1.0 * seconds * mSampleRate / mSamplesPerFrame);
    }

    @Override
    public int secondsToPixels(double seconds) {
        // Divides by mInterval because in one-screen mode each pixel covers mInterval frames; for
        // example, 100 frames with interval 2 and zoom 1 gives 50 px.
        return (int) (mZoomFactorByZoomLevel * seconds * mSampleRate / (mSamplesPerFrame * mInterval));
    }

    @Override
    public double pixelsToSeconds(int pixels) {
        return (double) (pixels * mInterval) * mSamplesPerFrame / (mSampleRate * mZoomFactorByZoomLevel);
    }

    /**
     * 计算岀当前播放到的秒数
     */
    public double computeCurTime(int pos) {
        // Unlike pixelsToSeconds this ignores mInterval, so pos counts frames, not sampled pixels.
        return ((double) pos * mSamplesPerFrame / (mSampleRate * mZoomFactorByZoomLevel));
    }

    @Override
    public int millisecsToPixels(int msecs) {
        return (int) (1.0 * msecs * mSampleRate * mZoomFactorByZoomLevel / (mSamplesPerFrame * 1000.0 * mInterval));
    }

    @Override
    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * mInterval * (mSamplesPerFrame * 1000.0) / (mSampleRate * mZoomFactorByZoomLevel));
    }

    @Override
    public int getSelectLineWidth() {
        return mSelectLineWidth;
    }

    @Override
    public void setPlayback(int pos) {
        // Only stores the position; the caller must trigger a redraw to show it.
        mPlaybackPos = pos;
    }

    @Override
    public void recomputeHeights() {
        mHeightsAtThisZoomLevel = null;
        invalidate();
    }

    protected void drawWaveformLine(Canvas canvas,
                                    int x, int y0, int y1,
                                    Paint paint) {
        canvas.drawLine(x, y0, x, y1, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        canvas.drawRect(0, mTimeAxisHeight, measuredWidth, measuredHeight, mSelectedBkgndLinePaint);
        int i;
        int startOffset = 0;
        int measuredHeightV = (measuredHeight - mTimeAxisHeight) / 2;
        int center = mTimeAxisHeight + measuredHeightV;
        if (mFrameGains != null && mFrameGains.size() > 0) {
            if (mHeightsAtThisZoomLevel == null) {
                computeIntsForThisZoomLevel();
            }

            if (mHeightsAtThisZoomLevel != null) {
                // 画中间线
                canvas.drawLine(0, center, measuredWidth, center, mCenterLinePaint);

                int len = mHeightsAtThisZoomLevel.length;
                // When there are more bars than pixels, the oldest are skipped; for example, 500
                // heights in 300 px gives startOffset 200, so frames 200 to 499 are drawn.
                if (len > measuredWidth) {
                    startOffset = len - measuredWidth;
                    len = measuredWidth;
                }
                for (i = 0; i < len; i++) {
                    int index;
                    if (mShowOneScreen) {
                        // One-screen mode samples every mInterval-th frame; for example, 600
                        // frames in 300 px with interval 2 reads indices 0, 2, … 598.
                        index = (int) (i * mInterval);
                    } else {
                        index = i + startOffset;
                    }
                    // Guards against an index that falls outside the array when i * mInterval is
                    // truncated.
                    if (index < 0 || index >= mHeightsAtThisZoomLevel.length) {
                        continue;
                    }

                    if (mShowOneScreen) {
                        // Bars left of the playback pixel use the selected paint, to show the part
                        // already played.
                        if (i < mPlaybackPos) {
                            drawWaveformLine(canvas, i,
                                    center - mHeightsAtThisZoomLevel[index],
                                    center + 1 + mHeightsAtThisZoomLevel[index],
                                    mSelectedLinePaint);
                        } else {
                            drawWaveformLine(canvas, i,
                                    center - mHeightsAtThisZoomLevel[index],
                                    center + 1 + mHeightsAtThisZoomLevel[index],
                                    mUnselectedLinePaint);
                        }
                    } else {
                        drawWaveformLine(canvas, i,
                                center - mHeightsAtThisZoomLevel[index],
                                center + 1 + mHeightsAtThisZoomLevel[index],
                                mWaveRecordingPaint);
                    }
                }

                // The marker is a vertical line between two circles at the top and bottom, each a
                // translucent outer circle with a smaller inner dot.
                if (mPlaybackPos > 0) {//当前位置
                    canvas.drawLine(mPlaybackPos, mOutCircleRadius * 2,
                            mPlaybackPos, measuredHeight - mOutCircleRadius * 2,
                            mBorderLinePaint);
                    canvas.drawCircle(mPlaybackPos,
                            mOutCircleRadius, mOutCircleRadius, mOutCirclePaint);
                    canvas.drawCircle(mPlaybackPos,
                            measuredHeight - mOutCircleRadius, mOutCircleRadius, mOutCirclePaint);
                    canvas.drawCircle(mPlaybackPos,
                            mOutCircleRadius, mCenterCircleRadius, mBorderLinePaint);
                    canvas.drawCircle(mPlaybackPos,
                            measuredHeight - mOutCircleRadius, mCenterCircleRadius, mBorderLinePaint);
                }
            }
        }

        // Only one-screen mode with more frames than pixels uses drawTimeCode; both time-code
        // hooks are empty in this class.
        if (mShowOneScreen && mHeightsAtThisZoomLevel != null && mHeightsAtThisZoomLevel.length > measuredWidth) {
            drawTimeCode(canvas, measuredWidth, measuredHeight);
        } else {
            drawTimeCode1(canvas, measuredWidth, measuredHeight, startOffset);
        }

        // The listener is told after every completed draw.
        if (mListener != null) {
            mListener.waveformDraw();
        }
    }

    protected void drawTimeCode(Canvas canvas, int measuredWidth, int measuredHeight) {

    }

    protected void drawTimeCode1(Canvas canvas, int measuredWidth, int measuredHeight, int startOffset) {

    }


    private void computeDoublesForAllZoomLevels() {
        int i;

        if (mFrameGains == null || mFrameGains.size() <= 0) {
            return;
        }

        int numFrames = mFrameGains.size();
        ArrayList<Integer> frameGains = mFrameGains;
        double[] smoothedGains = new double[numFrames];
        // Smoothing: each inner frame is the mean of itself and its two neighbours, and each end
        // frame is the mean of its pair; for example, gains 10, 20, 60 become 15, 30, 40.
        if (numFrames == 1) {
            smoothedGains[0] = frameGains.get(0);
        } else if (numFrames == 2) {
            smoothedGains[0] = frameGains.get(0);
            smoothedGains[1] = frameGains.get(1);
        } else if (numFrames > 2) {
            smoothedGains[0] = (double) (
                    (frameGains.get(0) / 2.0) +
                            (frameGains.get(1) / 2.0));
            for (i = 1; i < numFrames - 1; i++) {
                smoothedGains[i] = (double) (
                        (frameGains.get(i - 1) / 3.0) +
                                (frameGains.get(i) / 3.0) +
                                (frameGains.get(i + 1) / 3.0));
            }
            smoothedGains[numFrames - 1] = (double) (
                    (frameGains.get(numFrames - 2) / 2.0) +
                            (frameGains.get(numFrames - 1) / 2.0));
        }

        // Make sure the range is no more than 0 - 1
        double maxGain = 1.0;
        boolean scaleDown = mShowOneScreen;

        double[] zoomGains = new double[mFrameGains.size()];
        for (int j = 0; j < mFrameGains.size(); j++) {
            // Shifts by 1, divides by 107, clamps to 0..1 and then scales by 0.9; for example, a
            // smoothed gain of 54.5 gives 0.5 and then 0.45. maxGain of 1 leaves the value
            // unchanged.
            double res = (smoothedGains[j] * maxGain - 1) / 107.0;
            if (res < 0) {
                res = 0;
            }
            if (res > 1) {
                res = 1;
            }
            zoomGains[j] = res * 0.90;
        }

        // Only one zoom level exists, with one value per frame and a zoom factor of 1, so the
        // conversions depend only on mInterval.
        mLenByZoomLevel = numFrames;
        mValuesByZoomLevel = new double[mLenByZoomLevel];
        mZoomFactorByZoomLevel = 1.0;
        for (i = 0; i < mLenByZoomLevel; i++) {
            mValuesByZoomLevel[i] = zoomGains[i];
        }

        mInterval = 1.0f;
        // Spreads all frames over the measured width; for example, 900 frames in 300 px gives an
        // interval of 3.0. If the frames fit, the interval stays at 1.
        if (mShowOneScreen) {
            float stepDivider = getMeasuredWidth();
            if (mLenByZoomLevel > stepDivider) {
                mInterval = mLenByZoomLevel / stepDivider;
            }
        }

        // Marks the view initialized once values exist; the early return above leaves the flag as
        // it was.
        mInitialized = true;
    }


    private void computeIntsForThisZoomLevel() {
        int measuredHeight = getMeasuredHeight();
        // One pixel is taken off because bars run from center - h to center + 1 + h; for example,
        // a height of 200 gives 99, and a value of 0.45 gives (int)(0.45 × 99 × 0.9) = 40.
        int halfHeight = ((measuredHeight - mTimeAxisHeight) / 2) - 1;
        // Sized from the current measured height; a later resize keeps these heights until the
        // cache is cleared, for example by recomputeHeights.
        mHeightsAtThisZoomLevel = new int[mLenByZoomLevel];
        for (int i = 0; i < mLenByZoomLevel; i++) {
            mHeightsAtThisZoomLevel[i] =
                    (int) (mValuesByZoomLevel[i] * halfHeight * 0.90);
        }
    }
}
