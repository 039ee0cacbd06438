/*
 * Shows the top row of in-call buttons (mute, record, hold) plus a recording timer. Clicks are
 * forwarded to InCallCardTopPresenter, which decides the action from telecom and recorder state.
 * The presenter then calls back the onUpdate methods to redraw the buttons. The fragment keeps
 * only the last hold status, so it can ignore hold taps while hold is unavailable.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class InCallCardTopFragment extends BaseFragment<InCallCardTopPresenter> implements View.OnClickListener,
        ICallButonView, ICallRecordView {

    private static final String TAG = "InCallCardTopFragment";

    private TextView mMuteView, mRecordView, mHoldView;
    private TextView mRecordTimeTv;

    /**
     * Last hold status from onUpdateHold: 0 inactive, 1 normal, 2 holding. It starts at 0, so hold
     * taps are ignored until the presenter reports a state.
     */
    private int mHoldStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.biz_mv_fragment_incall_card_top, null);
        mMuteView = (TextView) contentView.findViewById(R.id.incall_mute);
        mRecordView = (TextView) contentView.findViewById(R.id.incall_record);
        mHoldView = (TextView) contentView.findViewById(R.id.incall_hold);
        mRecordTimeTv = (TextView) contentView.findViewById(R.id.incall_record_time);

        mMuteView.setOnClickListener(this);
        mRecordView.setOnClickListener(this);
        mHoldView.setOnClickListener(this);

        // Seeds mute and add-call state at creation, because the presenter pushes these only when
        // they change.
        onUpdateMuted(AudioModeManager.getInstance().isMuted());
        onUpdateAddCall(!CallList.getInstance().canAddCall());
        return contentView;
    }

    @Override
    public InCallCardTopPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        mPresenter = new InCallCardTopPresenter(getContext(), this);
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        if (view == mMuteView) {//静音
            mPresenter.switchMuted(mMuteView.isSelected());
        } else if (view == mRecordView) {//录音
            mPresenter.clickStartOrStopRecord();
        } else if (view == mHoldView) {//保持
            if (mHoldStatus != 0) {
                mPresenter.switchHold(!mHoldView.isSelected());//非活跃状态下不可点击
            }
        }
    }

    @Override
    public void onUpdateAddCall(boolean isCallMax) {

    }

    @Override
    public void onUpdateMuted(boolean isMuted) {
        // The null check lets the presenter's mute callback arrive before onCreateView has bound
        // the view.
        if (mMuteView != null) {
            mMuteView.setSelected(isMuted);
        }
    }

    @Override
    public void onUpdateRecord(boolean isRecording) {
        // The selected look marks the button as recording; the presenter sets it both while
        // preparing and while recording.
        mRecordView.setSelected(isRecording);
    }

    @Override
    public void onUpdateRecordTip(String content) {
        mRecordView.setText(content);
    }

    @Override
    public void onUpdateHold(int holdStatus, String content) {
        Logger.log().e(TAG, "holdStatus：" + holdStatus + " " + content);
        mHoldStatus = holdStatus;
        // A status other than 0, 1 or 2 updates the text but leaves the icon and colour as they
        // were.
        mHoldView.setText(content);
        if (holdStatus == 0) {//非激活 灰色
            mHoldView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.biz_mv_incall_hold_off, 0, 0);
            mHoldView.setTextColor(getResources().getColor(R.color.lib_view_white_tran_50));
        } else if (holdStatus == 1) {//正常状态 白色
            mHoldView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.biz_mv_incall_hold_on, 0, 0);
            mHoldView.setTextColor(getResources().getColor(R.color.lib_view_white));
        } else if (holdStatus == 2) {//保持状态 白色
            mHoldView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.biz_mv_incall_holding, 0, 0);
            mHoldView.setTextColor(getResources().getColor(R.color.lib_view_white));
        }
    }

    @Override
    public void onUpdateErrorTip(String content) {
        // Error and stop both hide the timer and reset the record button to its idle look and
        // label. They differ only in that an error always toasts, while a stop toasts only a
        // non-empty message such as the save-path notice.
        if (mRecordTimeTv.getVisibility() != View.GONE) {
            mRecordTimeTv.setVisibility(View.GONE);
        }
        toast(content);
        onUpdateRecord(false);
        onUpdateRecordTip("录音");
    }

    @Override
    public void onUpdateStopTip(String content) {
        if (mRecordTimeTv.getVisibility() != View.GONE) {
            mRecordTimeTv.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(content)) {
            toast(content);
        }
        onUpdateRecord(false);
        onUpdateRecordTip("录音");
    }

    @Override
    public void onUpdateDurationTv(String content) {
        // Each duration tick makes the timer visible again, since error and stop hide it.
        if (mRecordTimeTv.getVisibility() != View.VISIBLE) {
            mRecordTimeTv.setVisibility(View.VISIBLE);
        }
        mRecordTimeTv.setText(content);
    }
}
