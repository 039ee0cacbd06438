/*
 * Shows the answer and reject buttons for an incoming call and bounces the answer icon to draw
 * attention to it. Clicks go to InCallAnswerPresenter. The bounce repeats by pairing a one-second
 * animation with a one-second delayed message through the base fragment's handler, and onDestroy
 * cancels both.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.telecom.VideoProfile;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class InCallAnswerFragment extends BaseFragment<InCallAnswerPresenter> implements View.OnClickListener {

    /**
     * The message that restarts the bounce after each pause.
     */
    private static final int MSG_ANIM = 1;

    private View mAnswerView;
    private View mAnswerIv;
    private View mRejectView;
    private ObjectAnimator mAcceptAnimator;

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == MSG_ANIM) {
            playAcceptAnim();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_mv_fragment_incall_answer, null);
        mAnswerView = view.findViewById(R.id.incall_answer);
        mAnswerIv = view.findViewById(R.id.incall_answer_iv);

        mRejectView = view.findViewById(R.id.incall_reject);

        mAnswerView.setOnClickListener(this);
        mRejectView.setOnClickListener(this);

        StatsHelper.onOptPageEvent("FT79015", null, null);
        // The bounce starts as soon as the view is built.
        playAcceptAnim();
        return view;
    }

    @Override
    public InCallAnswerPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        mPresenter = new InCallAnswerPresenter(getContext(), this);
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        if (view == mAnswerView) {
            // Answers as an audio-only call.
            mPresenter.answerCall(VideoProfile.STATE_AUDIO_ONLY);
        } else if (view == mRejectView) {
            mPresenter.rejectCall();
        }
    }

    /**
     * The animator is built once and reused. It moves the icon up 100 px and back, twice, within
     * 1000 ms. When it ends, MSG_ANIM is posted one second later and handleMessage starts it
     * again, giving a two-second cycle.
     */
    private void playAcceptAnim() {
        if (mAcceptAnimator == null) {
            mAcceptAnimator = ObjectAnimator.ofFloat(mAnswerIv,
                    "translationY", new float[]{0, -100, 0, -100, 0});
            mAcceptAnimator.setDuration(1000);
            mAcceptAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHandler.sendEmptyMessageDelayed(MSG_ANIM, 1000);
                }
            });
        }
        mAcceptAnimator.start();
    }

    private void stopAcceptAnim() {
        if (mAcceptAnimator != null) {
            // cancel() also fires onAnimationEnd, which posts MSG_ANIM, so the message is removed
            // after the cancel. Clearing the field makes the next playAcceptAnim build a fresh
            // animator.
            mAcceptAnimator.cancel();
            mHandler.removeMessages(MSG_ANIM);
            mAcceptAnimator = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAcceptAnim();
    }
}
