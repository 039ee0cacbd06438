/*
 * play resets everything through onDestroy, stores the pictures and starts preparing the audio.
 * resume then posts a Runnable that shows the next picture and reposts itself. mPlaying is the
 * shared switch: pause clears it and removes the Runnable, and the audio's prepared callback
 * starts the sound only while it is set.
 */
package com.iflytek.lib.view.phoneshow;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;

import java.util.List;

/**
 * Plays an image MV: its pictures one after another (PICTURE_MS each, round and round) with its
 * audio looping.
 */
public class KuyinMvGalleryPlayer extends FrameLayout {
    private static final long PICTURE_MS = 3000;
    private final SimpleDraweeView mPictureView;
    private List<String> mPictures;
    private MediaPlayer mAudioPlayer;
    private int mIndex;
    private boolean mPlaying;
    private final Runnable mNextPicture = new Runnable() {
        @Override
        public void run() {
            // mIndex only grows and is taken modulo the list size: with 3 pictures it shows 0, 1,
            // 2, 0, and so on. After a pause, resume continues with the next picture.
            FrescoHelper.loadImage(mPictureView, mPictures.get(mIndex++ % mPictures.size()));
            postDelayed(this, PICTURE_MS);
        }
    };

    public KuyinMvGalleryPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPictureView = new SimpleDraweeView(context);
        addView(mPictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Full screen: the pictures fill the view (cropped), else they fit in it. */
    public void setShowFullSc(boolean fullScreen) {
        mPictureView.getHierarchy().setActualImageScaleType(fullScreen ? ScalingUtils.ScaleType.CENTER_CROP
                : ScalingUtils.ScaleType.FIT_CENTER);
    }

    public void play(List<String> pictures, String audioUrl) {
        // Stops the earlier picture loop and releases any earlier audio player before the new data
        // is stored.
        onDestroy();
        mPictures = pictures;
        mIndex = 0;
        if (audioUrl != null && !audioUrl.isEmpty()) {
            try {
                mAudioPlayer = new MediaPlayer();
                mAudioPlayer.setDataSource(audioUrl);
                mAudioPlayer.setLooping(true);
                mAudioPlayer.setOnPreparedListener(mp -> {
                    // A pause before preparation finishes leaves the audio silent until resume
                    // starts it.
                    if (mPlaying) {
                        mp.start();
                    }
                });
                mAudioPlayer.prepareAsync();
            } catch (Exception e) {
                // The pictures still play, without sound.
                mAudioPlayer = null;
            }
        }
        resume();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void resume() {
        // Returns early when already playing, because a second post would run two loops and switch
        // pictures twice as often.
        if (mPictures == null || mPictures.isEmpty() || mPlaying) {
            return;
        }
        mPlaying = true;
        post(mNextPicture);
        try {
            if (mAudioPlayer != null) {
                mAudioPlayer.start();
            }
        } catch (IllegalStateException e) {
            // not prepared yet: it starts once it is
        }
    }

    public void pause() {
        mPlaying = false;
        removeCallbacks(mNextPicture);
        try {
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
        } catch (IllegalStateException e) {
            // not prepared yet
        }
    }

    public void onDestroy() {
        // Pauses first, so the picture loop stops along with the audio.
        pause();
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }
}
