/*
 * A FrameLayout that plays a call theme for incoming or outgoing calls and for their previews.
 * initAndPlay takes a passed MvDetail, or in call and keypad modes looks one up through
 * PhoneShowAPI. It then plays either a looping video, using a MediaPlayer drawn on a
 * TextureVideoView, or a picture slideshow through a ViewFlipperController. In preview-incoming
 * and release modes, a second MediaPlayer loops background audio. In call and call-preview modes
 * it builds number, location, close and accept/decline controls in code, and clicks on them go to
 * PhoneHolder and close the float window. A PhoneStateListener pauses that audio while the phone
 * rings or is off-hook and restarts it on idle. The setters must be called before initAndPlay.
 * Teardown runs through onDestroy, or through detach once stopPlayWhenDetach(true) is set.
 */
package com.iflytek.kuyin.bizmvbase.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.detail.PSThumbDownloadItem;
import com.iflytek.kuyin.bizmvbase.incall.show.PhoneHolder;
import com.iflytek.kuyin.bizmvbase.ipc.floatview.FloatViewLocalManager;
import com.iflytek.kuyin.bizmvbase.services.PhoneShowAlertWindowManager;
import com.iflytek.kuyin.videoplayer.TextureVideoView;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.basefunction.fullscreenview.OnViewSizeChangeListener;
import com.iflytek.lib.utility.CommonExecuter;
import com.iflytek.lib.utility.DeviceInformation;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.MD5Helper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.UrlHelper;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.flipper.EnViewFlipper;
import com.iflytek.lib.view.flipper.ViewFlipperController;
import com.iflytek.lib.view.phoneshow.ISetShowInterface;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The view is also its own click listener for the accept, decline and flipper children; onClick
 * only acts in the two real call modes.
 */
public class ThemeShowView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "ThemeShowView";
    private static final int DEF_DISMISS_CTRL_TIME = 5 * 1000;

    /**
     * Mode groups used throughout: isCallPreviewMode covers 1 and 2, isCallMode covers 3 and 4,
     * isDefaultKeypad covers 5 and 6. Mode 7 is in none of these groups, but like 1 it enables
     * background audio. Before initAndPlay runs, mMode is 0, which matches no group.
     */
    public static final int MODE_PREVIEW_CALLIN = 1;     // 预览来电秀模式
    public static final int MODE_PREVIEW_CALLOUT = 2;    // 预览去电秀模式
    public static final int MODE_CALL_IN_SHOW = 3;       // 来电秀模式
    public static final int MODE_CALL_OUT_SHOW = 4;      // 去电秀模式
    public static final int MODE_CALL_IN_DEFAULT_KEYPAD = 5;      // 默认的键盘模式
    public static final int MODE_CALL_OUT_DEFAULT_KEYPAD = 6;     // 默认的键盘模式
    public static final int MODE_PREVIEW_RELEASE = 7;    // 预览发布模式

    /**
     * playType stays PLAY_TYPE_NONE until initAndPlay picks video or pictures; pause, resume and
     * isPlaying dispatch on it, and do nothing for NONE apart from the audio part.
     */
    public static final int PLAY_TYPE_NONE = 0;
    public static final int PLAY_TYPE_VIDEO = 1;
    public static final int PLAY_TYPE_PICS = 2;

    /**
     * Results of initAndPlay: zero is success, including the case where only a downloaded
     * thumbnail is shown; each negative value names the step that stopped it.
     */
    public static final int RET_CODE_PLAY_SUCCESS = 0;
    public static final int RET_CODE_PLAY_MULTIIMAGE_FAILED = -1;
    public static final int RET_CODE_PLAY_VIDEO_FAILED = -2;
    public static final int RET_CODE_NO_SHOW = -3;
    public static final int RET_CODE_NO_THUMBNAIL = -4;
    public static final int RET_CODE_PLAY_FAILED = -5;


    /**
     * Written only by setMode from initAndPlay; every layout, audio and click decision reads it.
     */
    private int mMode;
    private int playType; // 播放种类：视频或多图

    private SimpleDraweeView mGifImageView;

    /**
     * Overlay inflated by initVideo and stacked above the video. It is made visible when a play
     * request starts and hidden on prepare, on error, or when no player exists yet.
     */
    private View shadeView;
    /**
     * Records that a video play was requested. onSurfaceTextureAvailable starts playback only when
     * this is true, so a request made before the surface exists runs as soon as it appears.
     */
    private boolean mInitedAutoPlay;
    /**
     * Filled from the player's size-change callback and read by updateTextureViewSize; both stay 0
     * until the first size report.
     */
    private int mVideoHeight;
    private int mVideoWidth;

    /**
     * Created in initAndPlay only for preview-incoming and release modes, released and nulled by
     * stopAllPlayer.
     */
    private MediaPlayer mAudioPlayer;// 媒体播放器
    /**
     * Gate for the phone-state handling: onPhoneRing and onPhoneOff do nothing while it is false.
     * playAudio, its prepared callback and resumeAudio set it; pauseAudio and stopAudio clear it.
     */
    private boolean auidoStarted;
    private View mLoadingView;
    private TextView mLoadProgressTV;
    private ProgressBar mLoadingBar;
    /**
     * Retry count for MEDIA_ERROR_UNKNOWN/MEDIA_ERROR_SYSTEM video errors; at most 5 retries, and
     * it is reset to 0 each time a loop completes.
     */
    private int time = 0;

    /**
     * Read by initAndPlay: when true, background audio is not started for a video show, and
     * isStreamPlayer is set instead.
     */
    private boolean isViewBack = false;//视频是否来自后台
    /**
     * Set only when onPhoneRing actually paused a playing audio player; onPhoneOff then calls
     * start on that player to continue from the pause point instead of reloading the file.
     */
    private boolean needResume = false;
    /**
     * When true, onDetailShow rebuilds the audio with playAudio instead of calling start on the
     * existing player; playAudio clears it.
     */
    private boolean isStreamPlayer;//是否由视频播放的 背景声音

    // 多图播放相关的view和control
    private ViewFlipperController mViewFlipperCtrl;
    /**
     * Created by initViewFlipper(String) only when files is non-empty, and nulled by
     * clearMultiImage.
     */
    private EnViewFlipper mViewFlipper;

    // 视频播放相关的变量
    private TextureVideoView mVideoView;
    private SurfaceHolder surfaceHolder;

    private TextView mPhoneNumberTxv;
    private TextView mPhoneNumberLocationTxv;
    private ImageView mAcceptIv;
    private TextView mAcceptTv;
    private ImageView mDeclineIv;
    private TextView mDeclineTv;
    private ImageButton mCloseBtn;
    private ObjectAnimator mAcceptAnimator;

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private OnViewSizeChangeListener mViewSizeChangeListener;
    /**
     * Sources chosen by initAndPlay, as local paths or remote URLs, rebuilt on every call. For
     * video, only index 0 is used, both by initAndPlay and by the surface-available callback.
     */
    private List<String> files = null;
    /**
     * Path of the downloaded thumbnail, set only when the real media is not on disk in call or
     * keypad modes. A non-null value with an empty files list means a thumbnail-only show.
     */
    private String mSimg = null;
    /**
     * Makes onPhoneRing run once per call: RINGING followed by OFFHOOK pauses the audio only once,
     * and onPhoneOff clears it.
     */
    private boolean isPhoneOn = false;
    /**
     * Limits the video failure toast to once for the life of this view, however many errors or
     * loops occur.
     */
    private boolean hasToast = false;
    /**
     * When false, detaching from the window leaves every player running; onDestroy also sets it to
     * true.
     */
    private boolean mStopPlayWhenDetach = false;
    /**
     * Selects which of the two sizing rules in updateTextureViewSize is applied.
     */
    private boolean mFromRelease;
    private OnPlayErrListener mOnPlayErrListener;
    /**
     * Last call state seen. Its initial 0 equals TelephonyManager.CALL_STATE_IDLE, so an IDLE
     * report arriving before any other state is dropped as a duplicate.
     */
    private int mLastState = 0;


    /**
     * True when the last initAndPlay fell back to the thumbnail, because the full media was not on
     * disk in call or keypad mode.
     */
    public boolean isShowingThumb() {
        return mIsShowingThumb;
    }

    private boolean mIsShowingThumb = false;

    /**
     * 视频播放是否需要播放背景声音
     */
    private boolean mPlayVideoWithVol;

    /**
     * Animator resources passed to every ViewFlipperController through setInAnimations.
     */
    public static int[] ANIM = {
            R.animator.biz_mv_property_fade_in_from_top,
            R.animator.biz_mv_property_fade_in_from_bottom,
            R.animator.biz_mv_property_fade_in_from_left,
            R.animator.biz_mv_property_fade_in_from_right,
            R.animator.biz_mv_property_fade_in_from_center,
            R.animator.biz_mv_property_fade_in_from_out
    };

    /**
     * 电话监听
     */
    private MyPhoneStateListener mPhoneStateListener;

    /**
     * Created lazily when the accept bounce ends, and used to replay it one second later; its
     * messages are cleared and it is dropped in onDestroy.
     */
    private MyHandler mHandler;
    /**
     * Background image view, created once by whichever of initViewFlipper(String) or initVideo
     * runs first, and kept across later initAndPlay calls.
     */
    private SimpleDraweeView mBgSdv;
    /**
     * Background sound path used by the phone-state and detail callbacks. initAndPlay swaps it for
     * the show's local audio file when that exists and is non-empty.
     */
    private String audioFile;
    private ISetShowInterface mSetShowInf;
    private ImageView mWaterMark;
    /**
     * Width last used by updateWidgetUI, so text sizes and margins are recomputed only when the
     * width really changes.
     */
    private int lastWidth = -1;
    /**
     * Set by pauseAudio; the audio completion handler checks it and does not restart the loop
     * while it is true.
     */
    private boolean mIsAudioPause = false;

    /**
     * None of the constructors creates children; the media, overlay and call controls are all
     * added later by initAndPlay.
     */
    public ThemeShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThemeShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeShowView(Context context) {
        super(context);
    }

    /**
     * @return void
     * @throws
     * @Title: stopPlayWhenDetach
     * @Description: 是否从window上移走时候停止播放
     */
    public void stopPlayWhenDetach(boolean stop) {
        mStopPlayWhenDetach = stop;
    }

    /**
     * When true, updateTextureViewSize fits the whole video inside the view; otherwise the video
     * fills the view's width.
     */
    public void setFromRelease(boolean fromRelease) {
        mFromRelease = fromRelease;
    }

    /**
     * @return void
     * @throws
     * @Title: setVideoHasVol
     * @Description: 视频播放是否需要播放背景声音
     */
    public void setVideoHasVol(boolean hasVol) {
        // Read by playVideo each time it sets up the player; when false, the video's own volume is
        // set to 0 and only the separate background audio can be heard.
        mPlayVideoWithVol = hasVol;
    }

    public void setShowInterface(ISetShowInterface i) {
        mSetShowInf = i;
    }

    /**
     * The listener is called only from playAudio, when setting up the audio player throws.
     */
    public void setOnPlayErrListener(OnPlayErrListener onPlayErrListener) {
        mOnPlayErrListener = onPlayErrListener;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout pass, so the call-mode number labels are rescaled whenever this
        // view is resized.
        updateWidgetUI();
    }

    /**
     * 接起或者拒接
     */
    public void onPhoneRing() {
        // Returns early on a repeated ring or off-hook report, and when background audio was never
        // started or was paused by pauseAudio.
        if (isPhoneOn || !auidoStarted)
            return;
        needResume = false;
        isPhoneOn = true;
        // Pauses only a player that is actually playing, and records needResume so onPhoneOff
        // restarts that same player. Exceptions from a player in an unusable state are ignored.
        try {
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                needResume = true;
            }
        } catch (Exception e) {

        }

    }

    public void onDetailShow() {
        // Brings the background audio back when the detail screen is visible again. Any exception
        // from start, including one from a player that was never created, falls back to loading
        // audioFile afresh with playAudio.
        isViewBack = false;
        if (isStreamPlayer) {
            playAudio(audioFile);
        } else {
            try {
                mAudioPlayer.start();
            } catch (Exception e) {
                playAudio(audioFile);
            }
        }
    }

    public void onPhoneOff() {
        // isPhoneOn is cleared before the early return, so the next ring is handled even when
        // audio is not resumed here. No audio resumes while the video is paused or stopped, or
        // while audio is paused.
        isPhoneOn = false;
        if (mVideoPaused || !auidoStarted)
            return;
        if (needResume) {
            needResume = false;
            try {
                mAudioPlayer.start();
            } catch (Exception e) {
                playAudio(audioFile);
            }
        } else {
            // Nothing was paused by the ring, so playAudio is tried; it returns immediately if the
            // player is already playing.
            playAudio(audioFile);
        }
    }

    /**
     * Turns TelephonyManager call-state reports into onPhoneRing/onPhoneOff calls, dropping
     * repeats of the same state.
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        /**
         * Callback invoked when device call state changes.
         */
        public void onCallStateChanged(int state, String incomingNumber) {
            // Repeated reports of the same state are ignored, so for example two IDLE reports in a
            // row call onPhoneOff only once.
            if (state == mLastState) {
                return;
            }
            mLastState = state;
            switch (state) {
                // 挂机
                case TelephonyManager.CALL_STATE_IDLE:
                    onPhoneOff();
                    break;
                // 来电
                case TelephonyManager.CALL_STATE_RINGING:
                    onPhoneRing();
                    break;
                // OFFHOOK is handled like RINGING; after a ring, the isPhoneOn guard turns this
                // second call into a no-op.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    onPhoneRing();
                    break;
                default:
                    break;
            }
        }
    }

    /***************************UI 更新start***************************/

    /**
     * @return void
     * @throws
     * @Title: updateWidgetUI
     * @Description: 更新控件的UI位置
     */
    private void updateWidgetUI() {
        // Only the real call modes are scaled; preview modes keep the sizes set at creation.
        // Example: a 540 px wide view on a 1080 px device gives ratio 0.5, so the number text
        // becomes 14 sp (base 28, not the 32 set at creation) with a 24 dp bottom margin, and the
        // location text becomes 8 sp with a 12 dp margin.
        if (isCallMode()) {
            setBackgroundColor(getResources().getColor(R.color.black));
            int w = getWidth();
            float currRatio = (float) w / DeviceInformation.getDeviceWidth(getContext());
            // The ratio is 0 before the first measure, so nothing is done then. The width check
            // matters because setLayoutParams requests another layout, which would call this
            // method again from onLayout.
            if (currRatio > 0 && lastWidth != w) {
                lastWidth = w;
                mPhoneNumberTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28 * currRatio);
                FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mPhoneNumberTxv.getLayoutParams();
                ly.bottomMargin = DisplayUtil.dip2px(48 * currRatio, getContext());
                mPhoneNumberTxv.setLayoutParams(ly);


                mPhoneNumberLocationTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * currRatio);
                FrameLayout.LayoutParams ly2 = (FrameLayout.LayoutParams) mPhoneNumberLocationTxv.getLayoutParams();
                ly2.bottomMargin = DisplayUtil.dip2px(24 * currRatio, getContext());
                mPhoneNumberLocationTxv.setLayoutParams(ly2);

            }
        }
    }

    /**
     * @return void
     * @throws
     * @Title: initViewFlipper
     * @Description: 初始化viewflipper
     */
    private void initViewFlipper(List<String> files) {
        // Wraps the current mViewFlipper with a shared fade-out animation and the ANIM entry
        // animations; mViewFlipper must already be created by initViewFlipper(String).
        mViewFlipperCtrl = new ViewFlipperController(getContext(), mViewFlipper, files, R.anim.lib_view_fade_out);
        mViewFlipperCtrl.setInAnimations(ANIM);
    }


    private void updateUIWithMode() {
        // Shows the close button, which is added INVISIBLE, and the two number labels. These views
        // exist only after initAndPlay has built them in these same modes.
        if (isCallMode() || isCallPreviewMode()) {
            mCloseBtn.setVisibility(View.VISIBLE);
            mPhoneNumberTxv.setVisibility(View.VISIBLE);
            mPhoneNumberLocationTxv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return boolean
     * @throws
     * @Title: playSingleImage
     * @Description: 播放单张图片
     */
    private boolean playSingleImage(List<String> files, String bgSnd) {
        if (ListUtils.isEmpty(files)) {
            return false;
        }
        updateUIWithMode();
        stopVideo();// 停止视频的播放
        mVideoView.setVisibility(View.INVISIBLE);
        shadeView.setVisibility(View.GONE);
        clearMultiImage();
        if (mViewFlipper != null)
            mViewFlipper.setVisibility(INVISIBLE);
        mGifImageView.setVisibility(View.VISIBLE);
        FrescoHelper.loadGifFileImage(mGifImageView, new File(files.get(0)));
        if (!TextUtils.isEmpty(bgSnd)) {
            playAudio(bgSnd);
        }
        return true;
    }

    /**
     * @return void
     * @throws
     * @Title: stopSingleImage
     * @Description: 停止单张图片播放
     */
    private void stopSingleImage() {
        try {
            mGifImageView.setImageDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param files 图片
     * @param bgSnd 声音
     * @return boolean
     * @throws
     * @Title: playMultiImage
     * @Description: 播放多张图的幻灯片
     */
    private boolean playMultiImage(List<String> files, String bgSnd) {
        // Returns false for an empty list without touching the UI. Otherwise the slideshow starts
        // before the background audio, and the audio starts only for a non-empty sound path.
        if (ListUtils.isEmpty(files)) {
            return false;
        }
        Logger.log().d(TAG, "playMultiImage");
        updateUIWithMode();
        initViewFlipper(files);
        startMultImage();
        if (StringUtil.isNotEmpty(bgSnd))
            playAudio(bgSnd);
        return true;
    }

    /**
     * @return void
     * @throws
     * @Title: clearMultiImage
     * @Description: 清除多图
     */
    private void clearMultiImage() {
        // Stops flipping and empties the pages before both references are dropped; the controller
        // is nulled even if the flipper was already null.
        if (mViewFlipper != null && mViewFlipperCtrl != null) {
            mViewFlipperCtrl.stopLocalFlipping();
            mViewFlipper.removeAllViews();
        }
        mViewFlipperCtrl = null;
        mViewFlipper = null;
    }

    private boolean playVideo(String file) {
        // The shade covers the frame while the player prepares. Before the surface exists there is
        // no player, so only mInitedAutoPlay is recorded; the surface callback calls this again,
        // and true is returned in that case too.
        updateUIWithMode();
        shadeView.setVisibility(View.VISIBLE);
        if (mMediaPlayer != null) {
            return playVideo(file, true);
        } else {
            mInitedAutoPlay = true;
            shadeView.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * @param file 视频文件路径或地址
     * @param mayReplaceDown 是否优先使用已下载的缓存文件
     * @return boolean
     * @throws
     * @Title: playVideo
     * @Description: 播放视频
     */
    public boolean playVideo(final String file, boolean mayReplaceDown) {
        // Resets the player, picks a source, installs the callbacks and prepares asynchronously;
        // playback itself starts in onPrepared. It returns true once prepareAsync is queued and
        // false if one of the four caught exceptions occurs. mMediaPlayer must be non-null, as
        // both callers check.
        try {
            mMediaPlayer.reset();
            String playFile = file;
            // For an http(s) URL, a cached copy named by the MD5 of the URL plus ".mp4" is looked
            // for in the phone-show download folder. It is used only if it is a readable regular
            // file longer than 100 bytes, so an empty or cut-short download falls back to the URL.
            if (mayReplaceDown && UrlHelper.isHttpUrl(file, true)) {
                String md5 = MD5Helper.md5Encode(file) + ".mp4";
                File cacheFile = new File(FolderMgr.getInstance().getPhoneShowDownloadDir(), md5);
                boolean has = cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 100 && cacheFile.canRead();
                if (has) {
                    playFile = cacheFile.getAbsolutePath();
                }
            }
            mMediaPlayer.setDataSource(playFile);

            // Muting is applied before prepare, on every call, whenever background audio replaces
            // the video's own sound.
            if (!mPlayVideoWithVol) {
                mMediaPlayer.setVolume(0, 0);
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer arg0) {
                    // prepareAsync only queues preparation; start is valid only here, after the
                    // player reports prepared.
                    mMediaPlayer.start();
                    shadeView.setVisibility(View.GONE);
                }
            });
            // This listener returns true, so an error never reaches onCompletion and the retry
            // budget kept in time is not reset by it.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer arg0, int what, int arg2) {
                    // A system-level unknown error is retried by replaying the same source with
                    // mayReplaceDown false, which bypasses the cache lookup; after 5 retries it
                    // falls through to the toast branch. Two specific what/extra pairs, -38 with 0
                    // and unknown with -19, are dropped without a toast.
                    if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && arg2 == MediaPlayer.MEDIA_ERROR_SYSTEM && time < 5) {
                        try {
                            time++;
                            playVideo(file, false);
                        } catch (Exception e1) {

                        }
                    } else if (!((what == -38 && arg2 == 0) || (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && arg2 == -19))) {
                        if (!hasToast) {
                            Toast.makeText(getContext(), "视频播放失败!", Toast.LENGTH_SHORT).show();
                            hasToast = true;
                        }
                    }
                    // The shade is hidden on every error path, so a failed prepare does not leave
                    // the overlay covering the view.
                    shadeView.setVisibility(View.GONE);
                    return true;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Looping is done by hand: each completed pass resets the retry budget and
                    // restarts the same source, and a valid cached copy is used if one exists.
                    time = 0;
                    try {
                        playVideo(file, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Reads the size from the player rather than from the callback arguments, then
                    // reapplies the layout so the texture matches the new aspect.
                    mVideoHeight = mMediaPlayer.getVideoHeight();
                    mVideoWidth = mMediaPlayer.getVideoWidth();
                    updateTextureViewSize();
                }
            });
            mMediaPlayer.prepareAsync();
            // Cleared so a later surface-available callback does not call start on this player
            // while it is still preparing; start comes from onPrepared.
            mVideoPaused = false;
            mInitedAutoPlay = true;
            return true;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void updateTextureViewSize() {
        // Both sizing rules use integer math with the multiplication done first. With
        // mFromRelease, a 720x1280 video in a 1080x1600 view becomes 900x1600, a 1280x720 video
        // becomes 1080x607 (777600/1280, truncated), and a square one takes the view size. Without
        // it, the width is always the view width, and the height follows the aspect only when
        // height/width is at most 1.4. So 1280x720 gives 607, while 720x1280 (ratio 1.78) takes
        // the full view height.
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        if (mFromRelease) {
            if (mVideoHeight > mVideoWidth) {
                viewWidth = mVideoWidth * viewHeight / mVideoHeight;
            } else if (mVideoHeight < mVideoWidth) {
                viewHeight = mVideoHeight * viewWidth / mVideoWidth;
            }
            if (viewHeight > 0 && viewWidth > 0) {
                // Skips setLayoutParams when the target is already applied, so repeated size
                // reports do not trigger another layout pass.
                if (layoutParams.height == viewHeight && layoutParams.width == viewWidth) {
                    return;
                }
            }
            layoutParams.height = viewHeight;
            layoutParams.width = viewWidth;
        } else {
            layoutParams.width = viewWidth;
            float mVideoSpaceRatio = mVideoHeight * 1.0f / mVideoWidth;
            if (mVideoSpaceRatio <= 1.4) {
                layoutParams.height = mVideoHeight * viewWidth / mVideoWidth;
            } else {
                layoutParams.height = viewHeight;
            }
        }
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        mVideoView.setLayoutParams(layoutParams);
        // TextureVideoView receives both the source size and the chosen box, so it can map the
        // picture into the centred box.
        mVideoView.setWH(mVideoWidth, mVideoHeight, layoutParams.width, layoutParams.height);
    }

    /**
     * Set by stopVideo/pauseVideo and cleared by playVideo/resume. While true, onPhoneOff does not
     * restart audio, and a recreated surface calls start on the existing player.
     */
    private boolean mVideoPaused;

    /**
     * @return void
     * @throws
     * @Title: stopVideo
     * @Description: 停止视频播放
     */
    public void stopVideo() {
        // Acts only on a playing player, so calling it with no player or an idle one changes
        // nothing, not even mVideoPaused.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mVideoPaused = true;
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseVideo() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mVideoPaused = true;
            try {
                mMediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        // Audio is paused first in every play type; the slideshow is paused by stopping its
        // flipping, and stopping keeps its pages.
        pauseAudio();
        if (playType == PLAY_TYPE_VIDEO) {
            pauseVideo();
        } else if (playType == PLAY_TYPE_PICS) {
            stopMultImage();
        }
    }

    public void resume() {
        // Mirror of pause. For video, start is called on the existing player and any illegal-state
        // exception is only logged, while the slideshow restarts its flipping.
        resumeAudio();
        if (playType == PLAY_TYPE_VIDEO) {
            if (mMediaPlayer != null) {
                mVideoPaused = false;
                try {
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (playType == PLAY_TYPE_PICS) {
            startMultImage();
        }
    }

    public void pauseAudio() {
        // Clearing auidoStarted makes the phone callbacks ignore this audio until resumeAudio;
        // mIsAudioPause stops the completion handler from looping it again.
        auidoStarted = false;
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
        mIsAudioPause = true;
    }

    public void resumeAudio() {
        // A no-op while audio counts as started; otherwise only a player that exists and is not
        // playing is started.
        if (auidoStarted) {
            return;
        }
        auidoStarted = true;
        mIsAudioPause = false;
        if (mAudioPlayer != null && !mAudioPlayer.isPlaying()) {
            mAudioPlayer.start();
        }
    }

    private void playAudio(final String audioFile) {
        // Background audio is played only in preview-incoming and release modes, and never for a
        // null, empty or whitespace-only path.
        if (StringUtil.isEmptyOrWhiteBlack(audioFile) || !(mMode == MODE_PREVIEW_CALLIN || mMode == MODE_PREVIEW_RELEASE)) {
            return;
        }
        try {
            if (mAudioPlayer != null) {
                // An already playing player is left as it is, so the repeat calls from onPhoneOff
                // and onDetailShow do not restart the track.
                if (mAudioPlayer.isPlaying()) {
                    return;
                }
                mAudioPlayer.reset();
                // Marked as started before preparing, so a ring during preparation is already
                // handled by onPhoneRing.
                auidoStarted = true;
            }
            isStreamPlayer = false;// 非音视频
            mAudioPlayer.setDataSource(audioFile);
            // Looping is left off because the completion handler does it by hand: stop, reset and
            // reload, skipped while mIsAudioPause is set.
            mAudioPlayer.setLooping(false);
            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mAudioPlayer.start();
                    auidoStarted = true;
                }
            });
            mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        if (mAudioPlayer != null) {
                            mAudioPlayer.stop();
                            mAudioPlayer.reset();
                        }
                        // 循环播放音乐
                        if (!mIsAudioPause) {
                            playAudio(audioFile);
                        }
                    } catch (IllegalStateException e) {
                        // 已经停止了
                    }
                }
            });
            mAudioPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure in setup, for example a bad path or no player, is reported only through
            // the optional listener and is otherwise silent.
            if (mOnPlayErrListener != null) {
                mOnPlayErrListener.onPlayErr();
            }
        }
    }

    /**
     * @return void
     * @throws
     * @Title: stopAudio
     * @Description: 停止播放背景声音
     */
    public void stopAudio() {
        try {
            // auidoStarted is cleared only when stop does not throw; on an IllegalStateException
            // the flag keeps its value.
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
            }
            auidoStarted = false;
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        }
    }

    /***************************UI 更新end***************************/

    /**
     * @param number
     * @return String
     * @throws
     * @Title: formatPhoneNumber
     * @Description: 格式化电话号码，按 3-4-4 分组
     */
    private String formatPhoneNumber(String number) {
        // Spaces are stripped first, then a space is written after index 2 and after every fourth
        // index from there (6, 10, 14...). For "13812345678" this gives "138 1234 5678 ", which
        // trim turns into "138 1234 5678". Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(number)) {
            StringBuffer sb = new StringBuffer();
            number = number.replaceAll("\\s", "");
            int length = number.length();
            for (int i = 0; i < length; i++) {
                sb.append(number.charAt(i));
                if (i == 2) {
                    sb.append(" ");
                } else if ((i - 2) % 4 == 0) {
                    sb.append(" ");
                }
            }
            number = sb.toString().trim();
        }
        return number;
    }

    /**
     * @param number
     * @return void
     * @throws
     * @Title: setPhoneNumber
     * @Description: 设置电话号码
     */
    public void setPhoneNumber(String number) {
        // Only 11-character numbers starting with "1" are grouped; every other number is shown as
        // given, and null becomes an empty label. It works only in modes where initAndPlay created
        // the label.
        if (isCallMode() || isCallPreviewMode()) {
            if (!TextUtils.isEmpty(number) && number.length() == 11 && number.startsWith("1")) {
                number = formatPhoneNumber(number);
            }
            if (StringUtil.isNotEmpty(number))
                mPhoneNumberTxv.setText(number);
            else
                mPhoneNumberTxv.setText("");
        }
    }

    /**
     * @param location
     * @return void
     * @throws
     * @Title: setPhoneNumberLocation
     * @Description: 设置手机号码归属地
     */
    public void setPhoneNumberLocation(String location) {
        // Missing locations show a fixed placeholder text; outside the call and call-preview modes
        // the call is ignored, because the label does not exist there.
        if (isCallMode() || isCallPreviewMode()) {
            if (StringUtil.isNotEmpty(location))
                mPhoneNumberLocationTxv.setText(location);
            else
                mPhoneNumberLocationTxv.setText("未知");
        }
    }


    /**
     * 来电秀
     */


    private MvDetail callShowInfo = null;


    /**
     * @param mode
     * @param closeListener
     * @throws
     * @Title: initAndPlay
     * @Description: 初始化并播放文件
     */
    public int initAndPlay(int mode, String audio, MvDetail info, String phone, String city, OnClickListener closeListener) {
        // Builds and starts one show in this order: resolve the MvDetail, prepare background
        // audio, choose media files or a thumbnail, add the media views, add the call controls on
        // top, then start playback. Views added later in a FrameLayout draw above earlier ones, so
        // this order sets the stacking.
        final Context context = getContext();
        setMode(mode);
        // The listener is registered at most once (null check), and only in the preview modes.
        if (mPhoneStateListener == null && (mMode == MODE_PREVIEW_CALLIN || mMode == MODE_PREVIEW_CALLOUT || mMode == MODE_PREVIEW_RELEASE)) {
            registerPhoneStateListener();
        }
        String audioFile = null;
        // Only call and keypad modes look up a stored show for the phone number. In preview modes
        // a null info ends here with RET_CODE_NO_SHOW.
        if (info == null) {
            if (isCallMode() || isDefaultKeypad()) { //联系人来电和去电读取联系人来电秀或者去电秀 去电秀返回给控件
                info = getCallShow(phone, context);
            }
        }

        if (info == null) {
            Logger.log().e(TAG, "读取秀: 啥秀都没有");
            return RET_CODE_NO_SHOW;
        }

        // For audio modes, the show's local audio file replaces the given path only when a
        // non-empty path was passed and the file exists with content. The audio player is created
        // once and reused, and mIsAudioPause is cleared so the audio loop can run.
        if (mode == MODE_PREVIEW_CALLIN || mode == MODE_PREVIEW_RELEASE) {
            audioFile = audio;
            this.audioFile = audioFile;
            if (StringUtil.isNotEmpty(audioFile)) {
                String localPath = info.getAudioLocalPath();
                File f = new File(localPath);
                if (f.exists() && f.length() > 0) {
                    audioFile = this.audioFile = localPath;
                }
            }
            if (mAudioPlayer == null)
                mAudioPlayer = new MediaPlayer();
            mIsAudioPause = false;
        }

        // Shared full-size params for the video view and its shade; the same variable is reused
        // later for the control layouts.
        FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        files = new ArrayList<String>();
        mSimg = null;
        // Each picture uses its local copy when that exists. Otherwise call and keypad modes fall
        // back to the downloaded thumbnail: they stop the loop and keep any pictures already
        // added, or return RET_CODE_NO_THUMBNAIL when even the thumbnail is missing. Other modes
        // keep the remote URL. mIsShowingThumb reflects the last picture handled.
        if (info.isVideoSrcType() == false) {// 图片
            playType = PLAY_TYPE_PICS;
            for (String str : info.picUrls) {
                String localPath = info.getPicLocalPath(str);
                File f = new File(localPath);
                if (f.exists() && f.length() > 0) {
                    files.add(localPath);
                    mIsShowingThumb = false;
                } else if (isCallMode() || isDefaultKeypad()) {// 联系人来电和去电读取缩略图

                    PSThumbDownloadItem psDown = new PSThumbDownloadItem(info.id, info.simg);
                    File downF = new File(psDown.getDestFileSavePath(), psDown.getDestFileSaveName());
                    if (downF.exists()) {
                        mIsShowingThumb = true;
                        mSimg = psDown.getDestFileSavePath() + File.separator + psDown.getDestFileSaveName();
                        break;
                    } else {
                        mIsShowingThumb = false;
                        return RET_CODE_NO_THUMBNAIL;
                    }
                } else {
                    files.add(str);
                    mIsShowingThumb = false;
                }
            }
            // mSimg is the background image, null unless the thumbnail was used; the flipper
            // itself is created only when at least one picture was found.
            initViewFlipper(mSimg);
        } else {// 视频
            // Same three-way choice as for pictures, for a single video: local file, then the
            // thumbnail in call or keypad modes, then the remote URL.
            playType = PLAY_TYPE_VIDEO;
            String localPath = info.getVideoPath();
            File f = new File(localPath);
            if (f.exists() && f.length() > 0) {// 本地视频
                files.add(localPath);
                mIsShowingThumb = false;
            } else if (isCallMode() || isDefaultKeypad()) {// 联系人来电和去电读取缩略图
                PSThumbDownloadItem psDown = new PSThumbDownloadItem(info.id, info.simg);
                File downF = new File(psDown.getDestFileSavePath(), psDown.getDestFileSaveName());
                if (downF.exists()) {
                    mIsShowingThumb = true;
                    mSimg = psDown.getDestFileSavePath() + File.separator + psDown.getDestFileSaveName();
                    Logger.log().e(TAG, "缩略图地址: " + mSimg);
                } else {
                    mIsShowingThumb = false;
                    return RET_CODE_NO_THUMBNAIL;
                }
            } else { // 网络视频
                files.add(info.url);
                mIsShowingThumb = false;
            }
            initVideo(context, ly, mSimg);
        }

        // A loading overlay added by updateProgress is removed before the call controls are added.
        if (mLoadingView != null) {
            removeView(mLoadingView);
        }

        int dismissCtrlPadding = DisplayUtil.dip2px(12, context);
        // Number labels, close button and accept/decline buttons are created only for real calls
        // and call previews, after the media views so they draw above them.
        if (isCallMode() || isCallPreviewMode()) {
            // 2.添加电话号码
            mPhoneNumberTxv = new TextView(context);
            mPhoneNumberTxv.setTextColor(Color.WHITE);
            mPhoneNumberTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

            LayoutParams bly = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bly.gravity = Gravity.CENTER_HORIZONTAL;
            bly.topMargin = DisplayUtil.dip2px(110, context);
            addView(mPhoneNumberTxv, bly);


            // 3.添加电话号码归属地
            mPhoneNumberLocationTxv = new TextView(context);
            mPhoneNumberLocationTxv.setTextColor(Color.WHITE);
            mPhoneNumberLocationTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            bly = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bly.gravity = Gravity.CENTER_HORIZONTAL;
            bly.topMargin = DisplayUtil.dip2px(155, context);
            addView(mPhoneNumberLocationTxv, bly);

            // Must follow the creation of the two labels, because both setters write straight into
            // them.
            setPhoneNumber(phone);
            setPhoneNumberLocation(city);

            //4.添加关闭按钮
            mCloseBtn = new ImageButton(context);
            // The close button starts hidden; updateUIWithMode makes it visible when playback
            // starts.
            mCloseBtn.setVisibility(INVISIBLE);
            mCloseBtn.setScaleType(ImageView.ScaleType.CENTER);
            bly = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mCloseBtn.setBackgroundDrawable(null);
            mCloseBtn.setImageResource(R.mipmap.biz_mv_incall_close);
            bly.gravity = Gravity.TOP | Gravity.START;
            mCloseBtn.setPadding(dismissCtrlPadding, dismissCtrlPadding, dismissCtrlPadding, dismissCtrlPadding);
            mCloseBtn.setOnClickListener(closeListener);
            addView(mCloseBtn, bly);

            // 6.添加接听和拒接按钮
            int horizontalMargin = DisplayUtil.dip2px(60, context);
            int bottomMargin = DisplayUtil.dip2px(40, context);
            int innerPadding = DisplayUtil.dip2px(10, context);
            // 右下角的接听按钮
            if (mMode == MODE_CALL_IN_SHOW || mMode == MODE_PREVIEW_CALLIN) {
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.VERTICAL);
                mAcceptIv = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DisplayUtil.dip2px(60, getContext());
                ll.addView(mAcceptIv, lp);
                mAcceptTv = new TextView(context);
                mAcceptTv.setTextColor(Color.WHITE);
                mAcceptTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = innerPadding;
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                ll.addView(mAcceptTv, lp);

                mAcceptIv.setImageResource(R.mipmap.biz_mv_incall_accept);
                mAcceptTv.setText("接听");
                mAcceptIv.setOnClickListener(this);

                ly = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ly.bottomMargin = bottomMargin;
                ly.rightMargin = horizontalMargin;
                ly.gravity = Gravity.BOTTOM | Gravity.END;
                addView(ll, ly);

                // The accept icon starts bouncing as soon as it is added; playAcceptAnim keeps
                // repeating it.
                playAcceptAnim();
            }


            // 左下角的拒绝或挂断按钮
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            mDeclineIv = new ImageView(context);
            mDeclineIv.setImageResource(R.mipmap.biz_mv_incall_decline);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.addView(mDeclineIv, lp);

            mDeclineTv = new TextView(context);
            mDeclineTv.setTextColor(Color.WHITE);
            mDeclineTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = innerPadding;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            ll.addView(mDeclineTv, lp);

            // The same button reads as reject for incoming modes and as hang-up for outgoing ones.
            if (mMode == MODE_CALL_IN_SHOW || mMode == MODE_PREVIEW_CALLIN) {
                mDeclineTv.setText("拒绝");
            } else if (mMode == MODE_CALL_OUT_SHOW || mMode == MODE_PREVIEW_CALLOUT) {
                mDeclineTv.setText("挂断");
            }
            mDeclineIv.setOnClickListener(this);

            ly = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ly.bottomMargin = bottomMargin;
            // When no accept label exists, the decline column is centred; otherwise it sits
            // bottom-start, mirroring the accept column.
            if (mAcceptTv == null) {//无接听键
                ly.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else {
                ly.leftMargin = horizontalMargin;
                ly.gravity = Gravity.BOTTOM | Gravity.START;
            }
            addView(ll, ly);
        }


        // 背景音乐
        //播放视频
        if (!ListUtils.isEmpty(files)) {
            // Video shows start the background audio first, unless isViewBack is set, and then
            // return the play result as success or RET_CODE_PLAY_VIDEO_FAILED.
            if (playType == PLAY_TYPE_VIDEO) {
                if (!isViewBack) {
                    playAudio(this.audioFile);
                } else {
                    isStreamPlayer = true;
                }
                return playVideo(files.get(0)) ? RET_CODE_PLAY_SUCCESS : RET_CODE_PLAY_VIDEO_FAILED;
            }
            // 图片，只有一张时复制一份以多图方式播放
            else if (playType == PLAY_TYPE_PICS) {
                // A single picture is listed twice, for example [a.jpg] becomes [a.jpg, a.jpg], so
                // the flipper always has two pages to alternate.
                if (files.size() == 1) {
                    String firstPic = files.get(0);
                    files.add("" + firstPic);
                }
                return playMultiImage(files, this.audioFile) ? RET_CODE_PLAY_SUCCESS : RET_CODE_PLAY_MULTIIMAGE_FAILED;
            }
        } else if (!TextUtils.isEmpty(mSimg)) {
            // Thumbnail only: the image is already loaded as the background, so only the controls
            // are revealed, and success is returned with isShowingThumb true.
            updateUIWithMode();
            return RET_CODE_PLAY_SUCCESS;
        }
        // Reached when there is neither media nor a thumbnail, for example a picture show whose
        // picUrls list is empty.
        return RET_CODE_PLAY_FAILED;
    }

    private void playAcceptAnim() {
        // The animator is built once and reused. The values move the icon by -100 px twice within
        // 1000 ms; when it ends, message 1 is posted with a one-second delay and replays it,
        // giving a bounce about every two seconds until stopAcceptAnim runs.
        if (mAcceptAnimator == null) {
            mAcceptAnimator = ObjectAnimator.ofFloat(mAcceptIv, "translationY", 0, -100, 0, -100, 0);
            mAcceptAnimator.setDuration(1000);
            mAcceptAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mHandler == null)
                        mHandler = new MyHandler(ThemeShowView.this);
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                }
            });

        }
        mAcceptAnimator.start();
    }

    private void stopAcceptAnim() {
        // Cancelling an Animator also calls onAnimationEnd, which queues one more replay message;
        // onDestroy therefore clears the handler only after calling this.
        if (mAcceptAnimator != null) {
            mAcceptAnimator.cancel();
            mAcceptAnimator = null;
        }
    }

    private void initViewFlipper(String bg) {
        // A previous flipper is removed before a new one is built, so initAndPlay calls do not
        // stack slideshows.
        if (mViewFlipper != null && mViewFlipper.getParent() != null) {
            removeView(mViewFlipper);
            mViewFlipper = null;
        }
        // The background view is created, and its image loaded, only on first use. Moving it to
        // the front places it above older children such as an earlier video view, under the
        // flipper and cover added after it.
        if (mBgSdv == null) {
            mBgSdv = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.biz_mv_simple_drawee_view, null);
            FrescoHelper.loadFileImage(mBgSdv, bg);
            ViewGroup.LayoutParams ly = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView(mBgSdv, ly);
            bringChildToFront(mBgSdv);
        }

        // 初始化多图播放的viewflipper
        if (!ListUtils.isEmpty(files)) {
            mViewFlipper = (EnViewFlipper) View.inflate(getContext(),
                    R.layout.lib_view_viewflipper, null);
            mViewFlipper.setOnClickListener(this);
            FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mViewFlipper, ly);
            // The cover is added after the flipper, so its tint lies over the pictures but under
            // the call controls added later.
            addCoverView(getContext());
        }
    }


    private MvDetail getCallShow(String phone, Context context) {

        // Outgoing modes try the other party's contact show and then their stranger show, but only
        // when the matching PhoneShowAPI switch is on. Incoming modes use the local show when the
        // local-show switch is on. The result is also stored for getCallShowInfo, and branches
        // that find nothing leave the stored value as it was.
        if (mMode == ThemeShowView.MODE_CALL_OUT_SHOW || mMode == ThemeShowView.MODE_CALL_OUT_DEFAULT_KEYPAD) { // 去电秀
            //展示对方去电秀开关
            if (PhoneShowAPI.getInstance().showOtherNetShow()) {
                Logger.log().e(TAG, "读取来电号码去电秀: 对方去电秀开关开启");
                callShowInfo = PhoneShowAPI.getInstance().getContactShow(phone);
                if (callShowInfo == null) {
                    Logger.log().e(TAG, "读取联系人来电秀: 没有联系人来电秀 phoneNumber：" + phone);
                    callShowInfo = PhoneShowAPI.getInstance().getStrangerShow(phone);
                    if (callShowInfo == null) {
                        Logger.log().e(TAG, "读取陌生人来电秀: 没有该陌生人来电秀 phoneNumber：" + phone);
                    } else {
                        Logger.log().e(TAG, "读取陌生人来电秀: 读取成功 phoneNumber：" + phone);
                    }
                } else {
                    Logger.log().e(TAG, "读取联系人来电秀: 读取成功 phoneNumber：" + phone);
                }
            } else {
                Logger.log().e(TAG, "读取联系人来电秀: 展示对方去电秀开关关闭,展示本地秀");
            }
        } else if ((mMode == ThemeShowView.MODE_CALL_IN_SHOW || mMode == ThemeShowView.MODE_CALL_IN_DEFAULT_KEYPAD)) {
            if (PhoneShowAPI.getInstance().isLocalShowOn(getContext())) {
                Logger.log().e(TAG, "没有来电号码的秀: 读取本地来电秀");
                callShowInfo = PhoneShowAPI.getInstance().getLocalShow(context);
            } else {
                Logger.log().e(TAG, "读取来电秀: 来电秀开关关闭了");
            }
        }

        return callShowInfo;
    }

    public MvDetail getCallShowInfo() {
        return callShowInfo;
    }

    private void initVideo(final Context context, ViewGroup.LayoutParams ly, String bg) {
        // Any previous video view is removed first; its surface-destroyed callback then releases
        // the old player.
        if (mVideoView != null) {
            removeView(mVideoView);
            mVideoView = null;
        }

        if (mBgSdv == null) {
            mBgSdv = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.biz_mv_simple_drawee_view, null);
            ViewGroup.LayoutParams mBgSdvLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mBgSdv, mBgSdvLayoutParams);
        }

        // With no video file, only the thumbnail is loaded into the background and mVideoView
        // stays null, so later video calls depend on their null checks. With a video, a fixed
        // drawable is shown behind it instead.
        if (ListUtils.isEmpty(files)) {//无视频
            if (StringUtil.isNotEmpty(bg))
                FrescoHelper.loadFileImage(mBgSdv, bg);
            return;
        } else {//有视频
            FrescoHelper.loadResImage(mBgSdv, com.iflytek.kuyin.bizmvbase.R.drawable.biz_mv_phoneshow_sdv_bg);
        }


        mVideoView = new TextureVideoView(context);
        mVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // On the first surface a new player is created. On a recreated surface the
                // existing player gets the new Surface and restarts if it was paused. playVideo
                // then reloads files[0] if a play was requested. Every throwable is swallowed, so
                // a failure here leaves the view without video.
                try {
                    if (mMediaPlayer != null) {
                        mSurface = new Surface(surface);
                        mMediaPlayer.setSurface(mSurface);
                        if (mVideoPaused) {//销毁重建
                            mMediaPlayer.start();
                        }

                    } else {
                        mMediaPlayer = new MediaPlayer();
                        mSurface = new Surface(surface);
                        mMediaPlayer.setSurface(mSurface);
                    }
                    String file = files.get(0);
                    if (mInitedAutoPlay) {
                        playVideo(file);
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player and surface are released when the texture goes away, so the next
                // available surface builds a new player. Returning true lets TextureView release
                // the SurfaceTexture itself.
                if (mMediaPlayer != null) {
                    try {
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    } catch (Exception e) {

                    }
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // Stacking order is video, then tint cover, then shade, so the shade hides both while the
        // video prepares.
        addView(mVideoView, ly);
        addCoverView(context);
        shadeView = LayoutInflater.from(context).inflate(R.layout.biz_mv_video_shadow, null);
        addView(shadeView, ly);
    }

    private void addCoverView(final Context context) {
        // Each call adds another full-size tint layer; initVideo and initViewFlipper(String) each
        // add one.
        View cover = new View(context);
        cover.setBackgroundColor(context.getResources().getColor(R.color.biz_mv_theme_show_view_corer));
        LayoutParams coverLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(cover, coverLp);
    }

    public void updateProgress(String msg) {
        updateProgress(msg, true);
    }

    public void updateProgress(String msg, boolean progressVisibily) {
        // The overlay is built once and later calls only update its text and spinner; initAndPlay
        // removes it from the layout.
        if (mLoadingView == null) {
            mLoadingView = View.inflate(getContext(),
                    R.layout.lib_view_progress_layout, null);
            mLoadProgressTV = (TextView) mLoadingView.findViewById(R.id.load_progress_tv);
            mLoadingBar = (ProgressBar) mLoadingView.findViewById(R.id.load_bar);

            LayoutParams coverLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mLoadingView, coverLp);
        }
        mLoadingBar.setVisibility(progressVisibily ? View.VISIBLE : View.INVISIBLE);
        mLoadProgressTV.setText(msg);
    }

    public int getMode() {
        return mMode;
    }

    private void setMode(int mode) {
        mMode = mode;
    }

    /**
     * @return boolean
     * @throws
     * @Title: isDefaultKeypad
     * @Description: 是否为默认的键盘
     */
    public boolean isDefaultKeypad() {
        return mMode == MODE_CALL_IN_DEFAULT_KEYPAD || mMode == MODE_CALL_OUT_DEFAULT_KEYPAD;
    }

    public boolean isCallMode() {
        return mMode == MODE_CALL_IN_SHOW || mMode == MODE_CALL_OUT_SHOW;
    }

    public boolean isCallPreviewMode() {
        return mMode == MODE_PREVIEW_CALLIN || mMode == MODE_PREVIEW_CALLOUT;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without the stop flag, detaching leaves players and listeners running, so the view can
        // be re-attached without rebuilding the show.
        if (!mStopPlayWhenDetach) {
            super.onDetachedFromWindow();
            return;
        }
        stopAllPlayer();
        onDestroy();
        super.onDetachedFromWindow();
    }

    private void stopAllPlayer() {
        // The video is stopped before release. Clearing the texture listener keeps a later surface
        // event from creating a new player.
        stopVideo();// 停止视频的播放
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
                mVideoView.setSurfaceTextureListener(null);
                mMediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
        }
        // 取消所有幻灯片播放
        clearMultiImage();
        // The audio player is stopped and released and then nulled, so the next audio-mode
        // initAndPlay creates a new one.
        stopAudio();
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mMode == MODE_PREVIEW_CALLIN || mMode == MODE_PREVIEW_CALLOUT || mMode == MODE_PREVIEW_RELEASE) {
            registerPhoneStateListener();
        }
    }

    private void registerPhoneStateListener() {
        // The listener object is created here on the caller's thread; the TelephonyManager.listen
        // call itself is handed to CommonExecuter.
        mPhoneStateListener = new MyPhoneStateListener();
        CommonExecuter.run(new Runnable() {
            @Override
            public void run() {
                TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        });
    }

    public void onDestroy() {
        // Unregisters the phone listener with LISTEN_NONE before the players are released, so no
        // call-state report can reach a released player.
        if (mPhoneStateListener != null) {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            mPhoneStateListener = null;
        }

        if (mViewSizeChangeListener != null) {
            mViewSizeChangeListener = null;
        }
        // Setting the flag means a later detach from the window runs the same full teardown.
        mStopPlayWhenDetach = true;
        stopAllPlayer();
        // This order matters: cancelling the accept animation queues one more replay message, and
        // the handler clear that follows removes it.
        stopAcceptAnim();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public boolean isPlaying() {
        // For video, only a playing MediaPlayer counts; for pictures, the controller's own state
        // is used; every other case reports false.
        if (playType == PLAY_TYPE_VIDEO) {
            try {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (playType == PLAY_TYPE_PICS) {
            return mViewFlipperCtrl != null && mViewFlipperCtrl.isPlaying();
        }
        return false;
    }

    /**
     * 停止多图播放
     */
    public void stopMultImage() {
        // Without a controller, for example before initAndPlay or after clearMultiImage, this does
        // nothing; startMultImage below follows the same rule.
        if (mViewFlipperCtrl != null) {
            mViewFlipperCtrl.stopLocalFlipping();
        }
    }

    /**
     * 开始多图播放
     */
    public void startMultImage() {
        if (mViewFlipperCtrl != null) {
            mViewFlipperCtrl.startLocalFlipping();
        }
    }

    /**
     * Holds the view through a WeakReference, so a pending delayed message does not keep a
     * detached view alive. Message 1 replays the accept bounce.
     */
    private static class MyHandler extends Handler {

        private WeakReference<ThemeShowView> mRef;

        public MyHandler(ThemeShowView hostView) {
            mRef = new WeakReference<>(hostView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mRef == null || mRef.get() == null) {
                return;
            }
            if (msg.what == 1) {
                mRef.get().playAcceptAnim();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Previews and keypad modes ignore every click, so previews never answer or reject a real
        // call.
        if (!isCallMode()) {
            return;
        }
        if (v == mAcceptIv) {
            // Accept answers the call only in incoming mode; in every case handled here the float
            // window is then dismissed.
            if (mMode == MODE_CALL_IN_SHOW) {
                PhoneHolder.getInstance().acceptor(getContext());
                StatsHelper.onOptEvent("FT80003", null);
            }
            dismissFloatView();
        } else if (v == mDeclineIv) {
            // Decline rejects the call in both directions, then closes the window and reports a
            // stats event that differs by direction.
            PhoneHolder.getInstance().rejector();
            dismissFloatView();
            if (mMode == MODE_CALL_IN_SHOW) {
                StatsHelper.onOptEvent("FT80002", null);
            } else {
                StatsHelper.onOptEvent("FT81002", null);
            }
        } else if (v == mCloseBtn) {
            dismissFloatView();
            if (mMode == MODE_CALL_IN_SHOW) {
                StatsHelper.onOptEvent("FT80004", null);
            } else if (mMode == MODE_CALL_OUT_SHOW) {
                StatsHelper.onOptEvent("FT81004", null);
            }
        }
    }

    private void dismissFloatView() {
        // Both the top alert window and the float view are closed, each given the same reason
        // string.
        PhoneShowAlertWindowManager.clearCurrentTopWindow(getContext(), "拒绝或者接听");
        FloatViewLocalManager.getInstance().dismissFloatView(2, "拒绝或者接听");
    }


    public void setCloseBtnMarginTop(int top) {
        // Only acts after initAndPlay has created the button in call or call-preview mode; before
        // that, the call does nothing.
        if (mCloseBtn != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCloseBtn.getLayoutParams();
            layoutParams.topMargin = top;
            mCloseBtn.setLayoutParams(layoutParams);
        }
    }

    /**
     * Callback for background-audio setup failures reported from playAudio.
     */
    public interface OnPlayErrListener {
        void onPlayErr();
    }


}
