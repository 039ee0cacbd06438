/*
 * Plays one looping video, whose URL comes as an Intent extra, in a TextureView with tap-to-pause.
 * onCreate builds the VideoPlayer only for a non-empty URL; when the texture becomes available the
 * player is given a new Surface and the data source, and onPrepared turns on looping, starts
 * playback and hides the spinner. Lifecycle callbacks and clicks switch between the playing and
 * paused states, showing the play icon on pause and hiding it on start.
 */
package com.iflytek.kuyin.bizmvbase;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.kuyin.videoplayer.TextureVideoView;
import com.iflytek.kuyin.videoplayer.mediaplayer.OnVideoPlayListener;
import com.iflytek.kuyin.videoplayer.mediaplayer.VideoPlayer;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseActivity;

public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener,
        View.OnClickListener, OnVideoPlayListener {
    /**
     * Intent extra key for the URL; if it is missing or empty no player is built, so clicks do
     * nothing and the spinner stays visible.
     */
    public static final String ARG_VIDEOURL = "videourl";
    // Play states reported by VideoPlayer.getPlayState()
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSED = 5;
    private TextureVideoView mTextureView;
    private VideoPlayer mVideoPlayer;
    private String mVideoUrl;
    private View mBackView;
    private ImageView mPlayIv;
    private View mWaitPb;
    private Surface mSurface;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.biz_mv_activity_videoplayer);
        mTextureView = (TextureVideoView) findViewById(R.id.textureview);
        mTextureView.setOnClickListener(this);
        mBackView = findViewById(R.id.go_back);
        mBackView.setOnClickListener(this);
        mPlayIv = (ImageView) findViewById(R.id.play_iv);
        mPlayIv.setOnClickListener(this);
        mWaitPb = findViewById(R.id.wait_pb);
        Intent intent = getIntent();
        if (intent != null) {
            mVideoUrl = intent.getStringExtra(ARG_VIDEOURL);
        }
        // With no URL mVideoPlayer stays null, which is why every later callback checks it first.
        if (StringUtil.isNotEmpty(mVideoUrl)) {
            initVideoPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume restarts any paused state, including a pause made by the user before leaving.
        if (mVideoPlayer != null && mVideoPlayer.getPlayState() == STATE_PLAYING) {
            mVideoPlayer.pause();
            mPlayIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null && mVideoPlayer.getPlayState() == STATE_PAUSED) {
            mVideoPlayer.start();
            mPlayIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            // Nulling the player makes callbacks that arrive after release, such as a click, skip
            // it.
            mVideoPlayer = null;
        }
    }

    private void initVideoPlayer() {
        mVideoPlayer = new VideoPlayer();
        mVideoPlayer.setOnVideoPlayListener(this);
        mVideoPlayer.getMediaPlayer().setOnVideoSizeChangedListener(this);
        // Loading is deferred: the data source is only set in onSurfaceTextureAvailable, once
        // there is a surface to draw on.
        mTextureView.setSurfaceTextureListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mVideoPlayer != null) {
            // With looping on, playback restarts by itself at the end, so onCompletion has nothing
            // to do.
            mVideoPlayer.getMediaPlayer().setLooping(true);
            mVideoPlayer.start();
        }
        mWaitPb.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        int tvHeight = mTextureView.getHeight();
        int tvWidth = mTextureView.getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTextureView.getLayoutParams();
        params.width = tvWidth;
        // Fit to view width unless the video is much taller than wide
        if (1.0f * height / width <= 1.4) {
            params.height = height * tvWidth / width;
        } else {
            params.height = tvHeight;
        }
        mTextureView.setLayoutParams(params);
        // Passes the source size and the chosen view size so the view can scale the frame.
        mTextureView.setWH((float) width, (float) height, params.width, params.height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mVideoPlayer != null) {
            // Resetting first lets this run again when a new texture arrives after the old one was
            // destroyed.
            mVideoPlayer.reset();
            mSurface = new Surface(surface);
            mVideoPlayer.setSurface(mSurface);
            mVideoPlayer.setDataSource(mVideoUrl);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the view release the SurfaceTexture.
        if (mSurface != null) {
            // Only our Surface wrapper is released here; the player keeps its reference.
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            finish();
        } else if (v == mPlayIv || v == mTextureView) {
            if (mVideoPlayer == null) {
                return;
            }
            // In any other state, such as while still preparing, a tap is ignored.
            if (mVideoPlayer.getPlayState() == STATE_PLAYING) {
                mVideoPlayer.pause();
                mPlayIv.setVisibility(View.VISIBLE);
            } else if (mVideoPlayer.getPlayState() == STATE_PAUSED) {
                mVideoPlayer.start();
                mPlayIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Hides the spinner so a failed load does not look like endless waiting.
        mWaitPb.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }
}
