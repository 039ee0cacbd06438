/*
 * Shows one MV in a full-screen dialog as a preview, using a gallery holder for image sources and
 * a video holder for video sources. onCreate stops any playing audio, reads the MV detail and
 * preview mode from the arguments, and dismisses the dialog when either is missing or invalid.
 * onCreateView binds the views, and onViewCreated starts playback. If playback is requested while
 * the fragment is paused, it is held back until onResume. onPause and onResume pause and resume
 * only the gallery player, remembering whether it was playing; onDestroy releases the holder and
 * the gallery player.
 */
package com.iflytek.kuyin.bizmvring.minepreview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.contacts.detail.viewhoder.IMvPlayViewHolder;
import com.iflytek.kuyin.bizmvring.contacts.detail.viewhoder.ImageMvPlayViewHolder;
import com.iflytek.kuyin.bizmvring.contacts.detail.viewhoder.VideoMvPlayViewHolder;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.phoneshow.KuyinMvGalleryPlayer;
import com.iflytek.lib.view.phoneshow.KuyinMvVideoPlayer;

/**
 * 簡單形式預覽秀
 *
 */
public class SimpleShowPreviewFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "SimpleShowPreviewFragme";
    public static final int PREVIEW_MODE_LOCAL_SHOW = 1;
    public static final int PREVIEW_MODE_NET_SHOW = 2;
    /**
     * Stays 0 until read from the arguments; getInt returns 0 when the mode key is absent, and 0
     * matches neither preview mode.
     */
    private int mPreviewMode = 0;

    public static final String BUNDLE_ARGUMENT_MV_DETAIL = "bundle_argument_mv_detail";
    public static final String BUNDLE_ARGUMENT_PREVIEW_MODE = "bundle_argument_preview_mode";
    private MvDetail mMvDetail;

    private KuyinMvGalleryPlayer mThemeShowView;
    private SimpleDraweeView mThumbSdv;
    private KuyinMvVideoPlayer mVideoPlayerView;
    private View mBackBtn;
    private TextView mNameTV;
    private IMvPlayViewHolder mPlayHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 停止正在播放的音频
        PlayerController.getInstance().forceStopPlayer();
        // 设置Fragment全屏
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        // Without arguments there is nothing to preview, so the dialog closes at once and the rest
        // of setup is skipped.
        if (bundle == null) {
            dismissAllowingStateLoss();
            return;
        }
        mMvDetail = (MvDetail) bundle.getSerializable(BUNDLE_ARGUMENT_MV_DETAIL);
        mPreviewMode = bundle.getInt(BUNDLE_ARGUMENT_PREVIEW_MODE);
        // Dismissal here does not stop the later lifecycle calls, so onCreateView and doPlayTask
        // must still cope with a null mMvDetail or an unknown mode.
        if ((mPreviewMode != PREVIEW_MODE_LOCAL_SHOW && mPreviewMode != PREVIEW_MODE_NET_SHOW) || mMvDetail == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View cntView = inflater.inflate(R.layout.biz_mv_simple_preview_layout, container);
        // 初始化View
        mBackBtn = cntView.findViewById(R.id.back_iv);
        mBackBtn.setOnClickListener(this);
        mThemeShowView = (KuyinMvGalleryPlayer) cntView.findViewById(R.id.preview_theme_show_view);
        mVideoPlayerView = (KuyinMvVideoPlayer) cntView.findViewById(R.id.preview_video_player);
        mThumbSdv = (SimpleDraweeView) cntView.findViewById(R.id.preview_theme_cover_sdv);
        mThumbSdv.setVisibility(View.GONE);
        mNameTV = (TextView) cntView.findViewById(R.id.name_tv);
        // Only the local mode gets the "your name" label; any other value, including an invalid
        // one on its way to dismissal, gets the "TA's name" label.
        if (mPreviewMode == PREVIEW_MODE_LOCAL_SHOW) {
            mNameTV.setText("你的名字");
        } else {
            mNameTV.setText("TA的名字");
        }
        return cntView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startPlay();
    }


    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Holds a play request made while paused; onResume runs it once and then clears it.
     */
    private Runnable mResumeTask = null;
    private boolean isPaused = false;

    /**
     * While paused, playback is wrapped in a task for onResume instead of starting right away, so
     * the player starts only once the fragment is visible again.
     */
    private void startPlay() {
        if (isPaused) {
            mResumeTask = new Runnable() {
                @Override
                public void run() {
                    doPlayTask();
                }
            };
        } else {
            doPlayTask();
        }
    }

    /**
     * Chooses the player from the source type: an image source drives the gallery view, a video
     * source drives the video player, and the unused view is hidden. When the type is neither, or
     * there is no detail, mPlayHolder stays null, an error is logged and nothing plays. Resetting
     * mPlayHolder first keeps an earlier holder from being played again.
     */
    private void doPlayTask() {
        if (mMvDetail != null) {
            mPlayHolder = null;
            if (mMvDetail.isImageSrcType()) {
                mPlayHolder = new ImageMvPlayViewHolder(mThemeShowView, mMvDetail, false);
                mThemeShowView.setShowFullSc(false);
                mThemeShowView.setVisibility(View.VISIBLE);
                mVideoPlayerView.setVisibility(View.GONE);
            } else if (mMvDetail.isVideoSrcType()) {
                mPlayHolder = new VideoMvPlayViewHolder(mVideoPlayerView, mMvDetail, false);
                mVideoPlayerView.setVisibility(View.VISIBLE);
                mThemeShowView.setVisibility(View.GONE);
            } else {
                Logger.log().e(TAG, "初始化详情页: 数据异常");
            }
            if (mPlayHolder != null) {
                mPlayHolder.play();
            }
        } else {
            Logger.log().e(TAG, "初始化详情页: 没有mv数据");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // A deferred play takes priority over a resume. Otherwise the gallery resumes only if it
        // was playing at pause time, so a gallery that was stopped stays stopped; the video player
        // is not touched here.
        if (mResumeTask != null) {
            mResumeTask.run();
            mResumeTask = null;
        } else if (mThemeShowView != null && mIsPlayingWhenPause) {
            mThemeShowView.resume();
        }
    }

    private boolean mIsPlayingWhenPause = false;

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        if (mThemeShowView != null) {
            // The playing state is read before pause() is called, so onResume can tell whether to
            // resume.
            mIsPlayingWhenPause = mThemeShowView.isPlaying();
            mThemeShowView.pause();
        } else {
            mIsPlayingWhenPause = false;
        }
    }

    @Override
    public void onDestroy() {
        // Both checks are needed because playback may never have started, for example with no
        // detail or an unknown source type.
        if (mPlayHolder != null) {
            mPlayHolder.destroy();
        }
        if (mThemeShowView != null) {
            mThemeShowView.onDestroy();
        }
        super.onDestroy();
    }

}
