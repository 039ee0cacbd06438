/*
 * Holds the launch screen until two flags are both true: mAdDone (the ad wait is over) and
 * mTimeChecked (time sync returned or 3 seconds passed). Then goOn opens the home tabs and hands
 * the launch uri to GotoSchemeActivityMgr. startUp begins both waits, either straight from
 * onCreate or after the terms dialog is accepted. The splash ad either draws itself through the
 * SDK callbacks or arrives as a native ad that this screen shows, times and closes itself.
 */
package com.iflytek.ringdiyclient.splash;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.GotoSchemeActivityMgr;
import com.iflytek.corebusiness.http.TimeSyncer;
import com.iflytek.corebusiness.inter.splash.OnTimeChecker;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.kuyin.libad.ADApiFactory;
import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.listener.OnSplashAdListener;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.ui.HomeTabActivity;
import com.iflytek.ringdiyclient.ui.helper.BuildHelper;

/**
 * 启动页：首次启动先确认使用条款；再展示开屏广告（配置"ad.sdk.fs"：1奇虎 2百度 3Appic 4讯飞，其它不展示）并等待对时，
 * 之后进入首页。启动时带的uri(&lt;scheme&gt;://query?action=..)在进入首页后交给GotoSchemeActivityMgr
 */
public class SplashActivity extends BaseActivity implements OnSplashAdListener, OnTimeChecker {
    /** 对时最多等待的时间，也是无广告展示时的最长等待 */
    private static final long MAX_WAIT = 3000;
    /** 自绘原生广告的展示时长 */
    private static final long NATIVE_AD_SHOW = 3000;
    /**
     * Placement id resources indexed by ad type; index 0 is unused, and the array length sets
     * which types startUp will load.
     */
    private static final int[] AD_PLACE_IDS = {0, R.string.app_qihu_splash_ad_placeid, R.string.app_baidu_splash_ad_placeid,
            R.string.app_appic_splash_ad_placeid, R.string.app_iflytek_splash_ad_placeid};

    /**
     * The timeout, the time-check result and the native close timer all run on the main thread
     * through this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AbstractAdApi mAdApi;
    private INativeAd mNativeAd;
    private Point mDownPoint;
    /**
     * True once an ad is on screen, from either the native or the SDK path; the timeout uses it to
     * decide whether to keep waiting.
     */
    private boolean mAdShowing;
    private boolean mAdDone;
    private boolean mTimeChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_splash);
        // The badge stays hidden unless this is a first-release build, and its icon depends on the
        // channel.
        if (AppConfig.IS_FIRST_RELEASE) {
            ImageView badge = findViewById(R.id.app_first_release_iv);
            badge.setImageResource(BuildHelper.getFirstReleaseIconId(AppConfig.CHANNEL));
            badge.setVisibility(View.VISIBLE);
        }
        if (UseClauseDialogFragment.isAgreed(this)) {
            startUp();
        } else if (getSupportFragmentManager().findFragmentByTag("use_clause") == null) {
            new UseClauseDialogFragment().show(getSupportFragmentManager(), "use_clause");
        }
    }

    /**
     * 条款已同意：开始对时等待和开屏广告
     */
    void startUp() {
        TimeSyncer.getInstance().setTimeCheckListener(this);
        // Example: time sync never returns and no ad loaded. After 3000 ms both flags are true,
        // and goOn opens the home page.
        mHandler.postDelayed(() -> {
            // 对时未返回（或在此之前已完成）时不再等待；SDK自己展示中的广告等它关闭
            mTimeChecked = true;
            mAdDone |= !mAdShowing;
            goOn();
        }, MAX_WAIT);
        int type = GlobalConfigCenter.getInstance().getAdConfig(QuerySysConfigResult.KEY_SPLASH_AD).type;
        // Types 1 to 4 load an ad; any other type ends the ad wait at once, leaving only the time
        // check or the timeout.
        if (type < 1 || type >= AD_PLACE_IDS.length) {
            mAdDone = true;
            return;
        }
        mAdApi = ADApiFactory.getAdApi(type);
        mAdApi.setSplashBottomLayout(R.layout.app_splash_bottom);
        // The SDK gets the container and this activity as listener, and reports through the
        // OnSplashAdListener methods below.
        mAdApi.loadSplashAd(this, getString(AD_PLACE_IDS[type]), (ViewGroup) findViewById(R.id.app_splash_ad_container), this);
    }

    @Override
    public void onTimeCheckFinish(long serverTime) {
        // 首页的请求按对时后的时间签名
        mHandler.post(() -> {
            // Set inside the main-thread post, on the same thread as the timeout, so the two
            // cannot race on the flags.
            mTimeChecked = true;
            goOn();
        });
    }

    @Override
    public void onAdLoadSuccess(int type, final INativeAd ad) {
        // Native path: the app draws the ad image itself rather than the SDK.
        mNativeAd = ad;
        mAdShowing = true;
        SimpleDraweeView adView = findViewById(R.id.app_splash_native_iv);
        adView.setImageURI(Uri.parse(ad.getContentImg()));
        adView.setVisibility(View.VISIBLE);
        // The down point is kept so the up event can report both ends of the tap. The listener
        // consumes every event, and a click is reported only for a linked ad.
        adView.setOnTouchListener((v, event) -> {
            Point point = new Point((int) event.getX(), (int) event.getY());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownPoint = point;
            } else if (event.getAction() == MotionEvent.ACTION_UP && ad.isLinked()) {
                ad.onAdClick(this, v, mDownPoint, point);
            }
            return true;
        });
        View skip = findViewById(R.id.app_splash_skip_tv);
        skip.setVisibility(View.VISIBLE);
        skip.setOnClickListener(v -> closeNativeAd());
        // The impression is reported once the image is visible.
        ad.onAdShowed(adView);
        // Closes after 3000 ms unless skip was tapped first.
        mHandler.postDelayed(this::closeNativeAd, NATIVE_AD_SHOW);
    }

    private void closeNativeAd() {
        // The check stops a second close, such as the timer firing after skip.
        if (!mAdDone) {
            mNativeAd.onAdClosed();
            // Goes through the SDK dismissal callback so both ad paths end the same way; 0 is
            // passed as the type.
            onSplashAdDismissed(0);
        }
    }

    @Override
    public void onAdLoadFailed(int type, int code, String msg) {
        // A failed load ends the ad wait; the screen still waits for the time check.
        mAdDone = true;
        goOn();
    }

    @Override
    public void onSplashAdPresent(int type) {
        // Marks an SDK-drawn ad as on screen so the timeout does not cut it short.
        mAdShowing = true;
    }

    @Override
    public void onSplashAdDismissed(int type) {
        mAdDone = true;
        goOn();
    }

    @Override
    public void onSplashAdClicked(int type) {
    }

    private void goOn() {
        // The timeout and the other callbacks can each reach here. isFinishing turns any call
        // after finish into a no-op, so home opens once.
        if (!mAdDone || !mTimeChecked || isFinishing()) {
            return;
        }
        // HomeTabActivity clears this flag in its onDestroy.
        ProcessHelper.mIsClientRunning = true;
        startActivity(new Intent(this, HomeTabActivity.class));
        Uri uri = getIntent().getData();
        if (uri != null) {
            // Started after the home page, so the scheme target opens on top of it.
            GotoSchemeActivityMgr.gotoSchemeActivity(this, uri);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TimeSyncer.getInstance().removeTimeCheckListener();
        // Drops the pending timeout and close timer so neither runs after destroy; each ad object
        // exists only if its path ran, hence the null checks.
        mHandler.removeCallbacksAndMessages(null);
        if (mNativeAd != null) {
            mNativeAd.onDestroy();
        }
        if (mAdApi != null) {
            mAdApi.destroy();
        }
    }
}
