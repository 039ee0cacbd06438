/*
 * Fills an EnViewFlipper with one image view per entry of a list of http URLs or local file paths,
 * then starts or stops its flipping after a fixed delay. The constructor rebuilds the children and
 * sets the animations, a 2000 ms interval and no auto start. startLocalFlipping posts a message
 * that calls startFlipping 2000 ms later, and stopLocalFlipping cancels that message and stops the
 * flipper.
 */
package com.iflytek.lib.view.flipper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.UrlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * FlipperController not only support http but local file
 *
 */



public class ViewFlipperController  {
    private static final int MSG_START_LOCAL_FLIPPER = 1;
    private static final int DEFAULT_TIME_DELAY = 2000;
    private EnViewFlipper mViewFlipper;
    private List<String> mFileList = new ArrayList();
    private int[] mInAnimations;

    /**
     * Runs the delayed start requested by startLocalFlipping.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_START_LOCAL_FLIPPER) {
                mViewFlipper.startFlipping();
            }
            return false;
        }
    });

    public ViewFlipperController(Context context, EnViewFlipper flipper, List<String> fileList, int outAnimResId) {
        mViewFlipper = flipper;
        mFileList = fileList;
        localFileInit(context, outAnimResId);
    }

    /**
     * Replaces the in animations after construction; the varargs array goes straight to the
     * flipper.
     */
    public void setInAnimations(int ... animations){
        this.mInAnimations = animations;
        mViewFlipper.setInAnimation(mInAnimations);
    }

    private void localFileInit(Context context, int outAnimResId) {
        // A null or empty list leaves the flipper untouched, including its existing children and
        // settings.
        if (mFileList == null || mFileList.isEmpty()) {
            return;
        }
        initLocalFlipperChild(context);
        // Only positive resource ids are applied, so 0 keeps the flipper's current out animation.
        if (outAnimResId  > 0 ){
            mViewFlipper.setOutAnimation(outAnimResId);
        }
        mViewFlipper.setInAnimation(this.mInAnimations);
        mViewFlipper.setFlipInterval(DEFAULT_TIME_DELAY);
        mViewFlipper.setAutoStart(false);
    }

    private void initLocalFlipperChild(Context context) {
        mViewFlipper.removeAllViews();
        // Any exception ends the loop, keeping the views added before it.
        try {
            // Only usable entries become children, so child indices can differ from list indices:
            // with entries url, missing file, file, the third entry becomes child 1.
            for (int i = 0; i < mFileList.size(); i++) {

                GenericDraweeHierarchyBuilder builder =
                        GenericDraweeHierarchyBuilder.newInstance(context.getResources());
                builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .setPlaceholderImage(new ColorDrawable(0xFF000000));
                                    GenericDraweeHierarchy hierarchy = builder.build();
                                    SimpleDraweeView imageView = new SimpleDraweeView(context, hierarchy);

                String fileUrl = mFileList.get(i);
                // Http URLs load through FrescoHelper with a 400 by 400 resize; any other string
                // is treated as a local path and skipped if no file exists there.
                if (UrlHelper.isHttpUrl(fileUrl, true)) {
                    FrescoHelper.loadImage(imageView, FrescoHelper.buildResizeImageUrl(fileUrl, 400, 400));
                    mViewFlipper.addView(imageView);
                } else {
                    File file = new File(mFileList.get(i));
                    if (file.exists()) {
                        imageView.setImageURI(Uri.parse("file:///" + file.getAbsolutePath()));
                        mViewFlipper.addView(imageView);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void startLocalFlipping() {
        if (mViewFlipper != null && !mViewFlipper.isFlipping()) {
            // Removing first means repeated calls within the delay leave one pending start, timed
            // from the last call.
            mHandler.removeMessages(MSG_START_LOCAL_FLIPPER);
            mHandler.sendEmptyMessageDelayed(MSG_START_LOCAL_FLIPPER, DEFAULT_TIME_DELAY);
        }
    }

    public void stopLocalFlipping() {
        // The pending start is cancelled even when not flipping, so a stop within the 2000 ms
        // delay prevents that start.
        mHandler.removeMessages(MSG_START_LOCAL_FLIPPER);
        if (mViewFlipper != null && mViewFlipper.isFlipping()) {
            mViewFlipper.stopFlipping();
        }
    }

    public boolean isPlaying() {
        // Reports the flipper's started flag, not whether the timer is currently running.
        return (mViewFlipper != null) && mViewFlipper.isFlipping();
    }

}
