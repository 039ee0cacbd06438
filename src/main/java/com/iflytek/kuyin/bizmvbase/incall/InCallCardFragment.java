/*
 * Shows the in-call controls: hang up, a keypad toggle and a speaker toggle. Each click passes a
 * request to InCallCardPresenter; for the toggles, the request is the inverse of the button's
 * selected flag. In this file the selected flags change only through onUpdateKeypad and
 * onUpdateSpeaker.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.telecom.CallAudioState;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class InCallCardFragment extends BaseFragment<InCallCardPresenter> implements View.OnClickListener{

    private View mRejectView;
    private TextView mKeypadView;
    private TextView mSpeakerView;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_mv_fragment_incall_card, null);

        mRejectView = view.findViewById(R.id.incall_center_reject);
        mKeypadView = (TextView)view.findViewById(R.id.incall_keypad);
        mSpeakerView = (TextView)view.findViewById(R.id.incall_speaker);

        mRejectView.setOnClickListener(this);
        mKeypadView.setOnClickListener(this);
        mSpeakerView.setOnClickListener(this);

        // The speaker highlight starts from the current audio route, so the button matches
        // whichever route is already in effect.
        onUpdateSpeaker(AudioModeManager.getInstance().getRoute() == CallAudioState.ROUTE_SPEAKER);
        StatsHelper.onOptPageEvent("FT79002", null, null);
        return view;
    }

    @Override
    public InCallCardPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        mPresenter = new InCallCardPresenter(getContext(), this);
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        if (view == mSpeakerView) {
            // A selected button requests off and an unselected one requests on; the button is not
            // flipped here.
            boolean speakerOn = !mSpeakerView.isSelected();
            mPresenter.switchSpeaker(speakerOn);

        } else if (view == mKeypadView) {
            boolean dialPadOn = !mKeypadView.isSelected();
            mPresenter.showKeypadFragment(dialPadOn);

        } else if (view == mRejectView) {
            mPresenter.rejectCall();
        }
    }

    public void onUpdateKeypad(boolean show) {
        mKeypadView.setSelected(show);
    }

    public void onUpdateSpeaker(boolean openSpeaker) {
        // The null check lets this run before onCreateView has found the view.
        if (mSpeakerView != null) {
            mSpeakerView.setSelected(openSpeaker);
        }
    }
}
