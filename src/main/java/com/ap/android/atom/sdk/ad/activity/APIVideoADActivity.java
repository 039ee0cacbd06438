/*
 * Plays a full-screen video ad for an APIAPNative passed through a static field by launch(), then
 * switches to the ad's end card. onCreate replaces the ad's fitListener with a wrapper that
 * forwards most events to the original listener and also drives this screen: a countdown updates
 * the label, completion shows the end card, and dismissal finishes the Activity. Per-slot
 * AdConfigStore settings control the bottom bar and the skip delay, which is timed through
 * skipHandler. Volume and mute icons are loaded from configured URLs. onPause and onResume pause
 * and restart the controller, and onDestroy restores the original listener, reports completed or
 * skipped to it, and clears the static ad.
 */
package com.ap.android.atom.sdk.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.android.atom.sdk.ad.api.APIAD;
import com.ap.android.atom.sdk.ad.api.APIADVideoController;
import com.ap.android.atom.sdk.ad.util.AdConfigStore;
import com.ap.android.atom.sdk.ad.util.BitmapLoader;
import com.ap.android.atom.sdk.ad.nativ.fit.APIAPNative;
import com.ap.android.atom.sdk.ad.nativ.fit.APNativeBase;
import com.ap.android.atom.sdk.ad.nativ.fit.APNativeFitListener;
import com.ap.android.atom.sdk.core.utils.IdentifierGetter;
import com.ap.android.atom.sdk.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class APIVideoADActivity extends Activity {

    TextView countdownView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private Button downloadButton;
    TextView skipButton;
    View bottomLayout;
    ImageView volumeView;
    ViewGroup containerView;
    ViewGroup coverView;
    /**
     * Written by launch, read in onCreate and set to null in onDestroy, so a second launch before
     * then replaces the ad the first screen uses.
     */
    static APIAPNative nativeAd;
    View closeView;
    APIADVideoController videoController;
    boolean showSkip;
    private String slotId;
    /**
     * Set only by the wrapper's onVideoCompleted; in onDestroy it decides whether the original
     * listener gets onVideoCompleted or onVideoSkipped.
     */
    boolean playCompleted = false;
    boolean muted = false;
    /**
     * Index 0 holds the volume icon and index 1 the mute icon, matching the order of URLs given to
     * BitmapLoader.
     */
    Bitmap[] volumeIcons = new Bitmap[2];
    /**
     * The ad's original fitListener, kept so the wrapper can forward to it and onDestroy can put
     * it back.
     */
    APNativeFitListener listener;
    /**
     * Set in onPause so onResume restarts playback only after a real pause, not on the first
     * resume that follows onCreate's play call.
     */
    private boolean paused = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
     */
    public static void launch(Context from,APIAPNative nativeApi,String slot,boolean showSkip){
        nativeAd = nativeApi;
        Intent intent =new Intent(from, APIVideoADActivity.class);
        intent.putExtra("slotid",slot);
        intent.putExtra("should_show_skip",showSkip);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdentifierGetter.getLayoutIdentifier(this, "appic_api_ad_video"));
        if (getIntent() == null){
            finish();
        }
        showSkip = getIntent().getBooleanExtra("should_show_skip",false);
        slotId = getIntent().getStringExtra("slotid");
        countdownView = findViewById(IdentifierGetter.getIDIdentifier(this, "appic_api_adD_video_countdownView"));
        iconView = findViewById(IdentifierGetter.getIDIdentifier(this, "appic_api_adD_video_iconView"));
        titleView = findViewById(IdentifierGetter.getIDIdentifier(this, "appic_api_adD_video_titleView"));
        descView = findViewById(IdentifierGetter.getIDIdentifier(this, "appic_api_adD_video_descView"));
        downloadButton = findViewById(IdentifierGetter.getIDIdentifier(this, "appic_api_adD_video_downloadBtn"));
        bottomLayout = findViewById(IdentifierGetter.getIDIdentifier(this, "appic_api_adD_video_bottomLayout"));
        skipButton = findViewById(IdentifierGetter.getIDIdentifier(this, "appic_api_adD_video_skipBtn"));
        volumeView = findViewById(IdentifierGetter.getIDIdentifier(this, "appic_api_adD_video_volumeView"));
        containerView = findViewById(IdentifierGetter.getIDIdentifier(this, "appic_api_adD_video_containerView"));
        coverView = findViewById(IdentifierGetter.getIDIdentifier(this,"appic_api_ad_video_coverView"));
        closeView = findViewById(IdentifierGetter.getIDIdentifier(this, "appic_api_ad_video_close"));
        // Without an ad from launch there is nothing to show, so the screen closes before any
        // listener is swapped.
        if (nativeAd == null) {
            finish();
            return;
        }
        listener = nativeAd.fitListener;
        // Wrap the original listener so video events can also drive this screen
        nativeAd.fitListener = new APNativeFitListener() {
            @Override
            public void onLoaded(APNativeBase base) {
                if (listener != null)
                    listener.onLoaded(base);
            }

            @Override
            public void onLoadFailed(APNativeBase anp, String slot_id) {
                if (listener != null)
                    listener.onLoadFailed(anp,slot_id);
            }

            @Override
            public void onPresented(APNativeBase base) {
                if (listener != null)
                    listener.onPresented(base);
            }

            @Override
            public void onClicked(APNativeBase base) {
                if (listener != null)
                    listener.onClicked(base);
            }

            @Override
            public void onLandingPresented(APNativeBase base) {
                if (listener != null)
                    listener.onLandingPresented(base);
            }

            @Override
            public void onLandingDismissed(APNativeBase base) {
                if (listener != null)
                    listener.onLandingDismissed(base);
            }

            @Override
            public void onDismissed(APNativeBase anp, String slot_id) {
                if (listener != null)
                    listener.onDismissed(anp,slot_id);
                APIVideoADActivity.this.finish();
            }

            // This is not forwarded; the original listener learns of completion from onDestroy. It
            // hides the playback controls and shows the close view with the end card on a white
            // background.
            @Override
            public void onVideoCompleted(APNativeBase base) {
                nativeAd.showEndCard(containerView);
                playCompleted = true;
                bottomLayout.setVisibility(View.GONE);
                countdownView.setVisibility(View.GONE);
                volumeView.setVisibility(View.GONE);
                skipButton.setVisibility(View.GONE);
                closeView.setVisibility(View.VISIBLE);
                nativeAd.showEndCard(containerView);
                containerView.setBackgroundColor(Color.WHITE);
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onVideoCountdown(APNativeBase base,final int progress) {
                if (listener != null)
                    listener.onVideoCountdown(base,progress);
                // Posted to the main thread so the label is only touched there, whichever thread
                // reports the countdown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Concatenating with "" turns the int into text; passing the int alone
                        // would be taken as a string resource id.
                        countdownView.setText("" + progress);
                    }
                });
            }

            @Override
            public void onVideoSkipped(APNativeBase base) {
                if (listener != null)
                    listener.onVideoSkipped(base);
            }
        };
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the ad view fills the
        // container in both directions.
        final View view = nativeAd.getAdView(containerView,-1,-1);
        containerView.addView(view,-1,-1);
        videoController = (APIADVideoController)nativeAd.getVideoController();
        videoController.play(false);
        final APIAD ad = nativeAd.getApiAd();
        iconView.setImageDrawable(new BitmapDrawable(ad.iconBitmap));
        // The title and description come from the first creative, so the ad needs at least one.
        titleView.setText(ad.creatives.get(0).getTitle());
        descView.setText(ad.creatives.get(0).getDescription());
        downloadButton.setText(ad.getActionText());
        ad.bindViews(containerView,downloadButton);
        // Marks the video as skipped, moves the controller to its end-card state and shows the
        // same UI as completion, then tracks VIDEO_SKIP. playCompleted stays false, so onDestroy
        // reports a skip.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoController.videoView.videoData.setSkipStatus(true);
                videoController.pause();
                videoController.viewState = APIADVideoController.ViewState.VIEW_STATE_ENDCARD;
                videoController.refreshView();
                bottomLayout.setVisibility(View.GONE);
                countdownView.setVisibility(View.GONE);
                volumeView.setVisibility(View.GONE);
                skipButton.setVisibility(View.GONE);
                closeView.setVisibility(View.VISIBLE);
                nativeAd.showEndCard(containerView);
                containerView.setBackgroundColor(Color.WHITE);
                coverView.setVisibility(View.GONE);
                try {
                    APIAD ad = nativeAd.getApiAd();
                    ad.track(APIAD.API_TRACK_EVENT.VIDEO_SKIP, ad.getTrackInfo());
                } catch (Exception e) {
                    LogUtils.w("APIVideoADActivity", e.toString());
                }
            }
        });

        // A tap toggles the controls. The skip button reappears only if skipping is allowed and
        // the delay message is no longer queued; with a 5 s delay, a tap at 2 s shows the volume
        // icon but not skip.
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeView.getVisibility() == View.VISIBLE) {
                    volumeView.setVisibility(View.GONE);
                    skipButton.setVisibility(View.GONE);
                } else {
                    volumeView.setVisibility(View.VISIBLE);
                    if (showSkip){
                        if (!skipHandler.hasMessages(1)) {
                            skipButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        volumeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!muted) {
                        videoController.mute();
                    } else {
                        videoController.unmute();
                    }
                    // The flag flips only after mute or unmute returns, so an exception leaves the
                    // state and icon unchanged.
                    muted = !muted;
                    volumeView.setImageBitmap(muted ? volumeIcons[1] : volumeIcons[0]);
                } catch (Exception e) {
                    LogUtils.w("APIVideoADActivity",e.toString());
                }
            }
        });
        // Reports a dismissal with a manual-close reason to the ad's listener, then finishes.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    APIAPNative anp = (APIAPNative) ad.getNativeAd();
                    if (anp != null && anp.fitListener != null){
                        anp.fitListener.onDismissed(ad.getNativeAd(),"手动关闭广告");
                    }
                    finish();
                } catch (Exception e) {
                    LogUtils.w("APIVideoADActivity",e.toString());
                }
            }
        });

        AdConfigStore.getInstance(this);
        // A flag of 0 hides the bottom bar; any other value shows it.
        if (AdConfigStore.getVideoBottomBarFlag(slotId) == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        if (showSkip){
            AdConfigStore.getInstance(this);
            // The delay is configured in seconds; for example, 5 gives a 5000 ms wait before
            // message 1 shows the skip button.
            skipHandler.sendEmptyMessageDelayed(1, 1000 * AdConfigStore.getSkipDelaySeconds(slotId));
        }

        AdConfigStore.getInstance(this);
        String volumeUrl = AdConfigStore.getVolumeIconUrl();
        String muteUrl = AdConfigStore.getMuteIconUrl();
        // Both URLs are loaded from index 0 into a fresh list. The callback copies them into
        // volumeIcons in order and shows the icon for the current mute state.
        BitmapLoader.loadBitmaps(this,
                new String[]{volumeUrl, muteUrl},
                0,
                new ArrayList<Bitmap>(),
                new BitmapLoader.Callback() {
            @Override
            public void onLoaded(List<Bitmap> bitmaps) {
                if (bitmaps == null)return;
                for (int i = 0; i < bitmaps.size(); i++) {
                    volumeIcons[i] = bitmaps.get(i);
                }
                volumeView.setImageBitmap(muted ? volumeIcons[1] : volumeIcons[0]);
            }
        });
    }
    /**
     * Created with the main thread's looper while the Activity is constructed, so handleMessage
     * can touch views directly.
     */
    Handler skipHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                try {
                    skipButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    LogUtils.w("APIVideoADActivity", e.toString());
                }
            }
        }
    };

    /**
     * Back is ignored, so the screen can only be left through close or a dismissal.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.v("APIVideoADActivity","onResume() → isPaused : " +paused);
        if (paused){
            videoController.play(false);
            paused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        videoController.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removing the pending message stops the skip button from being shown after teardown.
            skipHandler.removeMessages(1);
            skipHandler = null;
        } catch (Exception e) {
            LogUtils.w("APIVideoADActivity", e.toString());
        }
        // Each recycle is wrapped on its own, so a slot BitmapLoader never filled does not stop
        // the others.
        for (Bitmap bp:volumeIcons){
            try {
                bp.recycle();
            } catch (Exception e) {
                LogUtils.w("APIVideoADActivity",e.toString());
            }
        }
        if (nativeAd != null) {
            // The original listener is restored before the final report, so the ad's later events
            // no longer reach this screen.
            nativeAd.fitListener = listener;
        }
        // Exactly one outcome is reported on teardown, based on whether the video reached
        // completion.
        if (playCompleted){
            if (listener != null)
                listener.onVideoCompleted(nativeAd);
        }else{
            if (listener != null)
                listener.onVideoSkipped(nativeAd);
        }
        // Clearing the static reference lets the ad be released once this screen is gone.
        nativeAd = null;
    }
}
