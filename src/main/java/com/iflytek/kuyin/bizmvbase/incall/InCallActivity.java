/*
 * Runs the in-call screen. It listens to the shared CallList singleton, swaps four fragments
 * between two containers, and redraws caller details and call timers. onCreate checks for a SIM
 * card, registers as a CallList listener and picks the first fragments from the launching intent.
 * After that, onResume and onCallListChange refresh the header and start a timer loop that ticks
 * once a second through the handler. When a call moves into an active state, the answer fragment
 * gives way to the call card, and the theme overlay opened by startShowView is dismissed.
 * Registrations are undone in onPause when finishing, and again in onDestroy.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.view.ThemeShowView;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.custom.ImmerseStatusBar;

import java.lang.ref.WeakReference;
import java.util.List;

public class InCallActivity extends BaseActivity implements CallList.OnCallInfoChangeListener {

    private final static String TAG = "incall_InCallActivity";

    /**
     * 新的呼出
     */
    public static final String NEW_OUTGOING_CALL = "NEW_OUTGOING_CALL";
    /**
     * 显示键盘
     */
    public static final String SHOW_DIALPAD = "SHOW_DIALPAD";

    /**
     * The what code for the one-second refresh message, which the handler turns back into a call
     * to startTimer.
     */
    private static final int MSG_CALL_TIME_UPDATE = 101;

    // 展示Fragment界面
    private static final int SHOW_FRAGMENT_TYPE_CARD = 0x01;
    private static final int SHOW_FRAGMENT_TYPE_KEYPAD = 0x02;
    private static final int SHOW_FRAGMENT_TYPE_ANSWER = 0x03;
    private int mShowType = SHOW_FRAGMENT_TYPE_CARD;

    private static final String TAG_CALLCARD_FRAGMENT = "TAG_CALLCARD_FRAGMENT";
    private static final String TAG_KEYPAD_FRAGMENT = "TAG_KEYPAD_FRAGMENT";
    private static final String TAG_CARDTOP_FRAGMENT = "TAG_CARDTOP_FRAGMENT";
    private static final String TAG_ANSWER_FRAGMENT = "TAG_ANSWER_FRAGMENT";

    /**
     * Drives the call-time refresh; onDestroy clears every pending message and posted runnable on
     * it.
     */
    private Handler mHandler = new  MyHandler(this);

    private FragmentManager mFragmentManager;
    private InCallCardFragment mCardFragment;
    private InCallKeypadFragment mKeypadFragment;
    private InCallAnswerFragment mAnswerFragment;
    private InCallCardTopFragment mCardTopFragment;

    private TextView mCallStateTv;
    private TextView mCallNameTv;
    private TextView mCallLabelTv;
    private SimpleDraweeView mHeadSdv;

    private View mCallLineView1;
    private TextView mCallLineNum1;
    private TextView mCallLineState1;

    private View mCallLineView2;
    private TextView mCallLineNum2;
    private TextView mCallLineState2;

    /**
     * The last CallInfo state seen, which starts at -1 before any update. onCallInfoChange
     * compares against it to detect a move into an active state, and showPhoneShowWindow reads it
     * to decide whether the overlay may play.
     */
    private int mCallInfoState = -1;

    private ThemeShowView mThemeShowView;
    private View mTranCoverView;
    private String mPhoneNumber;
    /**
     * Set once the overlay has been revealed; while it is true, the posted reveal does nothing.
     */
    private boolean mIsShowingView = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImmerseStatusBar.transparencyBar(this);
        // Lets the call screen appear over the keyguard and turns the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.biz_mv_activity_incall_screen);
        initView();
        // With no SIM card the activity finishes here, before it registers with CallList or adds
        // any fragment; initView has already run, so onDestroy still finds mThemeShowView.
        if (!InCallHelper.hasSimCard(this)) {
            Toast.makeText(this, "未安装SIM卡", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        CallList.getInstance().addOnCallInfoChangeListener(this);
        showFragment(getIntent());

        StatsHelper.onOptPageEvent("FT79001", null, null);
    }

    private void initView() {
        mThemeShowView = (ThemeShowView) findViewById(R.id.incall_theme_view);
        mThemeShowView.setVisibility(View.GONE);
        mTranCoverView = findViewById(R.id.tran_cover_view);
        mTranCoverView.setVisibility(View.GONE);

        mHeadSdv = (SimpleDraweeView) findViewById(R.id.incall_head);
        mCallNameTv = (TextView) findViewById(R.id.incall_name);
        mCallLabelTv = (TextView) findViewById(R.id.incall_phone_label);
        mCallStateTv = (TextView) findViewById(R.id.incall_status);

        mCallLineView1 = findViewById(R.id.incall_call_ll_1);
        mCallLineNum1 = (TextView) findViewById(R.id.incall_num_tv_1);
        mCallLineState1 = (TextView) findViewById(R.id.incall_state_tv_1);

        mCallLineView2 = findViewById(R.id.incall_call_ll_2);
        mCallLineNum2 = (TextView) findViewById(R.id.incall_num_tv_2);
        mCallLineState2 = (TextView) findViewById(R.id.incall_state_tv_2);
    }

    /**
     * Only ACTION_MAIN launches choose fragments. An outgoing call hides the answer fragment,
     * which brings up the call card, and SHOW_DIALPAD picks the keypad or the top card for the
     * lower container; any other launch shows the answer fragment. For example,
     * NEW_OUTGOING_CALL=true with SHOW_DIALPAD=false gives the call card plus the top card.
     */
    private void showFragment(Intent intent){
        String action = intent.getAction();
        if (!Intent.ACTION_MAIN.equals(action)) {
            return;
        }
        boolean newOutgoingCall = intent.getBooleanExtra(NEW_OUTGOING_CALL, false);
        if (newOutgoingCall) {
            showAnswerFragment(false);
            boolean showDialpad = intent.getBooleanExtra(SHOW_DIALPAD, false);
            if(showDialpad){
                showKeypadFragment(true);
            }else{
                showKeypadFragment(false);
            }
        } else {
            showAnswerFragment(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregisterActivity, called in onPause when finishing and
        // again in onDestroy.
        InCallManager.getInstance().registerActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when there are no calls, so the header and the timer are refreshed only while
        // CallList holds a call.
        if (!CallList.getInstance().isEmptyCall()) {
            onCallListChange();
        }
    }

    @Override
    protected void onPause() {
        if (isFinishing()) {
            InCallManager.getInstance().unregisterActivity(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mThemeShowView != null) {
            mThemeShowView.onDestroy();
        }
        // Stops the timer loop, so no tick reaches startTimer after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);

        InCallManager.getInstance().unregisterActivity(this);
        CallList.getInstance().removeOnCallInfoChangeListener(this);
        super.onDestroy();
    }

    /**
     * The answer and call-card fragments share container_fragment. The one being hidden is
     * detached before the other is attached.
     */
    public void showAnswerFragment(boolean show) {
        showOrHideFragment(!show, TAG_CALLCARD_FRAGMENT, true);
        showOrHideFragment(show, TAG_ANSWER_FRAGMENT, true);
    }

    /**
     * The keypad and card-top fragments share card_fragment; after this call one of them is
     * attached and the other detached.
     */
    public void showKeypadFragment(boolean show) {
        showOrHideFragment(!show, TAG_CARDTOP_FRAGMENT, true);
        showOrHideFragment(show, TAG_KEYPAD_FRAGMENT, true);
    }

    /**
     * Runs when a call becomes active. It removes the theme overlay, shows the call card in place
     * of the answer fragment and the top card in place of the keypad, then logs an event.
     */
    public void switchAnsweredFragment() {
        dismissShowView();
        showAnswerFragment(false);
        showKeypadFragment(false);
        StatsHelper.onOptPageEvent("FT79007", null, null);
    }

    /**
     * Hiding a fragment that was never added does nothing. Showing one adds a new instance on
     * first use and later reattaches the detached one, which keeps its instance. Committing with
     * state loss allowed lets this run after onSaveInstanceState, and now=true executes the change
     * at once so the next findFragmentByTag sees it.
     */
    private void showOrHideFragment(boolean show, String tag, boolean now) {
        mFragmentManager = getSupportFragmentManager();
        Fragment target = mFragmentManager.findFragmentByTag(tag);
        if (!show && target == null) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (!show) {
            ft.detach(target);
        } else {
            if (target == null) {
                // First showing: the fragment comes from getFragmentByTag and goes into the
                // container given by getFragmentId.
                ft.add(getFragmentId(tag), getFragmentByTag(tag), tag);
            } else {
                ft.attach(target);
            }
        }
        ft.commitAllowingStateLoss();
        if (now) {
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Maps the four known tags onto two containers; any other tag throws IllegalStateException.
     */
    private int getFragmentId(String tag) {
        int id;

        if (TAG_CALLCARD_FRAGMENT.equals(tag)) {
            id = R.id.container_fragment;
        } else if (TAG_ANSWER_FRAGMENT.equals(tag)) {
            id = R.id.container_fragment;
        } else if (TAG_KEYPAD_FRAGMENT.equals(tag)) {
            id = R.id.card_fragment;
        } else if (TAG_CARDTOP_FRAGMENT.equals(tag)) {
            id = R.id.card_fragment;
        } else {
            throw new IllegalStateException("Undefined Fragment Tag");
        }
        return id;
    }

    /**
     * Creates one fragment per tag on demand and caches it in the matching field. It is reached
     * only when the manager holds no fragment under that tag.
     */
    private BaseFragment getFragmentByTag(String tag) {
        BaseFragment fragment;
        if (TAG_KEYPAD_FRAGMENT.equals(tag)) {
            if (mKeypadFragment == null) {
                mKeypadFragment = new InCallKeypadFragment();
            }
            fragment = mKeypadFragment;
        } else if (TAG_ANSWER_FRAGMENT.equals(tag)) {
            if (mAnswerFragment == null) {
                mAnswerFragment = new InCallAnswerFragment();
            }
            fragment = mAnswerFragment;
        } else if (TAG_CALLCARD_FRAGMENT.equals(tag)) {
            if (mCardFragment == null) {
                mCardFragment = new InCallCardFragment();
            }
            fragment = mCardFragment;
        } else if (TAG_CARDTOP_FRAGMENT.equals(tag)) {
            if (mCardTopFragment == null) {
                mCardTopFragment = new InCallCardTopFragment();
            }
            fragment = mCardTopFragment;
        } else {
            throw new IllegalStateException("Undefined Fragment Tag");
        }
        return fragment;
    }

    private void onUpdateCallState(CharSequence text) {
        mCallStateTv.setText(text);
    }

    private void onUpdateCallListState(CharSequence text1, CharSequence text2) {
        mCallLineState1.setText(text1);
        mCallLineState2.setText(text2);
    }

    /**
     * With a contact name, the name becomes the title and the label line reads number, a space,
     * then label, e.g. "123 Mobile". Without a name, the number becomes the title and the label
     * stands alone.
     */
    private void onUpdateCallInfo(String photoId, String name, String phone, String numberLabel) {
        Logger.log().e(TAG, "更新电话信息：head=" + photoId + ",name=" + name + ",number=" + phone + ",label=" + numberLabel);
        FrescoHelper.loadContentImage(mHeadSdv, photoId);
        if (StringUtil.isNotEmpty(name)) {
            mCallNameTv.setText(name);
            mCallLabelTv.setText(phone + " " + numberLabel);
        } else {
            mCallNameTv.setText(phone);
            mCallLabelTv.setText(numberLabel);
        }
    }

    /**
     * With multiple calls it fills both lines' elapsed times from indices 0 and 1; otherwise it
     * sets the status line from the current call, if there is one. InCallManager then updates its
     * own timer, and the next tick is scheduled one second later.
     */
    private void startTimer() {
        if (CallList.getInstance().isMultiple()) {
            onUpdateCallListState(
                    CallList.getInstance().getCallInfo(0).getConnectTimeStr(),
                    CallList.getInstance().getCallInfo(1).getConnectTimeStr());
        } else{
            if (CallList.getInstance().getCurCall() != null) {
                onUpdateCallState(CallList.getInstance().getCurCall().getConnectTimeStr());
            }
        }

        InCallManager.getInstance().onUpdateTimer();
        // Removing first leaves a single pending tick from this call, however often startTimer
        // runs.
        mHandler.removeMessages(MSG_CALL_TIME_UPDATE);
        mHandler.sendEmptyMessageDelayed(MSG_CALL_TIME_UPDATE, 1000);
    }

    @Override
    public void onCallInfoChange(CallInfo callInfo) {
        if (callInfo != null) {
            if (mCallInfoState != callInfo.getState() && callInfo.isActiveState()) {
                switchAnsweredFragment();
            }
            mCallInfoState = callInfo.getState();

            onUpdateCallState(callInfo.getConnectTimeStr());
            onUpdateCallInfo(callInfo.getPhotoUri(), callInfo.getName(),
                    callInfo.getNumber(), callInfo.getLabel());
        }
    }

    @Override
    public void onCallListChange() {
        // The view is rebuilt first, which may switch fragments through onCallInfoChange, and then
        // the timer is restarted.
        updateCallListView();
        startTimer();
    }

    /**
     * With multiple calls, the single-caller header is hidden and two lines show each call's
     * number and elapsed time. Otherwise the header returns and is filled from call 0 through
     * onCallInfoChange.
     */
    private void updateCallListView() {
        if (CallList.getInstance().isMultiple()) {
            mHeadSdv.setVisibility(View.GONE);
            mCallNameTv.setVisibility(View.GONE);
            mCallLabelTv.setVisibility(View.GONE);
            mCallStateTv.setVisibility(View.GONE);
            mCallLineView1.setVisibility(View.VISIBLE);
            mCallLineView2.setVisibility(View.VISIBLE);
            mCallLineNum1.setText(CallList.getInstance().getCallInfo(0).getNumber());
            mCallLineState1.setText(CallList.getInstance().getCallInfo(0).getConnectTimeStr());
            mCallLineNum2.setText(CallList.getInstance().getCallInfo(1).getNumber());
            mCallLineState2.setText(CallList.getInstance().getCallInfo(1).getConnectTimeStr());
        } else {
            mHeadSdv.setVisibility(View.VISIBLE);
            mCallNameTv.setVisibility(View.VISIBLE);
            mCallLabelTv.setVisibility(View.VISIBLE);
            mCallStateTv.setVisibility(View.VISIBLE);
            mCallLineView1.setVisibility(View.GONE);
            mCallLineView2.setVisibility(View.GONE);
            onCallInfoChange(CallList.getInstance().getCallInfo(0));
        }
    }

    /**
     * Stores the number that showPhoneShowWindow passes to initAndPlay.
     */
    public void startShowView(String phoneNumber, int showViewType) {
        Logger.log().e(TAG, "showFloatView start service");
        this.mPhoneNumber = phoneNumber;
        showPhoneShowWindow(showViewType);
    }

    /**
     * 展示
     *
     * @param showViewType
     */
    private void showPhoneShowWindow(int showViewType) {
        if (mThemeShowView == null) {
            return;
        }
        // The overlay plays only while the last seen state is 1 or 2; any other state, including
        // the starting -1, returns without showing anything.
        if (mCallInfoState != 2 &&
                mCallInfoState != 1) {
            return;
        }
        Logger.log().e(TAG, "展示秀 " + mCallInfoState);

        int displayShowViewType = 0;
        // showViewType 0 gives the incoming-call keypad mode; any other value the outgoing one.
        if (showViewType == 0) {
            displayShowViewType = ThemeShowView.MODE_CALL_IN_DEFAULT_KEYPAD;
        } else {
            displayShowViewType = ThemeShowView.MODE_CALL_OUT_DEFAULT_KEYPAD;
        }

        int reuslt = mThemeShowView.initAndPlay(
                displayShowViewType, null, null, mPhoneNumber, "", null);
        // The views are revealed and the event logged only when initAndPlay succeeds. The reveal
        // is posted to the main-thread handler.
        if (reuslt == ThemeShowView.RET_CODE_PLAY_SUCCESS) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsShowingView) {
                        mThemeShowView.setVisibility(View.VISIBLE);
                        mTranCoverView.setVisibility(View.VISIBLE);
                        mIsShowingView = true;
                    }
                }
            });
            // A separate event is logged for each mode.
            if (showViewType == 0) {
                StatsHelper.onOptEvent("FT79016", null);
            } else {
                StatsHelper.onOptEvent("FT79008", null);
            }
        }
    }

    /**
     * 消失
     */
    public void dismissShowView() {
        // Stops the overlay through onDestroy and hides it and the cover view; mIsShowingView is
        // left as it is.
        Logger.log().e(TAG, "消失秀");
        if (mThemeShowView != null) {
            mThemeShowView.onDestroy();
            mThemeShowView.setVisibility(View.GONE);
        }
        if (mTranCoverView != null) {
            mTranCoverView.setVisibility(View.GONE);
        }
    }

    /**
     * 移除最近列表
     * @param isRemoved 是否排除
     */
    public void removeFromRecentTask(boolean isRemoved){
        // Finds this activity's task among the app's tasks by id and sets whether recents exclude
        // it. An exception on one task is printed and the loop moves on to the next.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
        int taskId = getTaskId();
        for(int i = 0; i < appTasks.size(); i++){
            try {
                ActivityManager.AppTask task = appTasks.get(i);
                if (task.getTaskInfo().id == taskId) {
                    task.setExcludeFromRecents(isRemoved);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the activity through a weak reference and drops the message once the activity has been
     * collected.
     */
    private class MyHandler extends Handler {
        private WeakReference<InCallActivity> mRef;

        public MyHandler(InCallActivity activity) {
            mRef = new WeakReference<InCallActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mRef == null) {
                return;
            }
            InCallActivity activity = mRef.get();
            if (activity == null) {
                return;
            }

            // Each tick refreshes the timers through startTimer and schedules the next tick one
            // second later.
            if (msg.what == MSG_CALL_TIME_UPDATE) {
                mHandler.removeMessages(msg.what);
                startTimer();
                mHandler.sendEmptyMessageDelayed(msg.what, 1000L);
            }
        }
    }
}
