/*
 * The view half of the record screen: clicks go to RecordRingPresenter, which answers through
 * onRecording, onRecordStopped, onTakeWave and onRecordFailed to update the wave, the time label
 * and the buttons. The record button toggles by asking the presenter whether it is recording, and
 * starting first requests RECORD_AUDIO. "Next" stays disabled during a take and after a take of
 * zero length.
 */
package com.iflytek.kuyin.bizdiyring.record;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.view.WaveformRecordView;
import com.iflytek.lib.permission.OnPermissionListener;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The record screen: the record button starts (after the microphone permission) and stops a
 * take, the wave follows the recording live and then shows the whole take; "next" goes on to
 * saving it.
 */
public class RecordRingFragment extends BaseFragment<RecordRingPresenter> implements View.OnClickListener {
    private static final int REQUEST_CODE_RECORD = 300;
    private WaveformRecordView mWaveView;
    private TextView mTimeTv;
    private TextView mRecordTv;
    private View mNextTv;

    @Override
    public RecordRingPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        // Arguments may be absent, in which case the presenter gets a null stats entry.
        return new RecordRingPresenter(this, arguments == null ? null : (StatsEntryInfo) arguments.getSerializable("statsentryinfo"));
    }

    @Override
    public String getTitle() {
        return getString(R.string.biz_diyring_record_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_diyring_record_ring_fragment, container, false);
        mWaveView = view.findViewById(R.id.record_wave_view);
        mTimeTv = view.findViewById(R.id.record_time_tv);
        mRecordTv = view.findViewById(R.id.record_btn);
        mNextTv = view.findViewById(R.id.record_next_tv);
        mRecordTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        // Disabled until a take ends with a nonzero duration; see onRecordStopped.
        mNextTv.setEnabled(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mNextTv) {
            mPresenter.clickNext();
        } else if (mPresenter.isRecording()) {
            mPresenter.stopRecord();
        } else {
            ((BaseActivity) getActivity()).checkAndRequestPermissions(getString(R.string.biz_diyring_record_permission),
                    REQUEST_CODE_RECORD, new OnPermissionListener() {
                        @Override
                        public void onPermGranted(int requestCode, List<String> perms) {
                            // A new take disables "next" again. The wave view gets the presenter's
                            // current rate and frame size before recording begins, which is the
                            // default rate until an earlier take's onRecordStart updated it.
                            mNextTv.setEnabled(false);
                            mRecordTv.setText(R.string.biz_diyring_record_stop);
                            mWaveView.setParam(mPresenter.getSampleRate(), mPresenter.getSamplesPerFrame());
                            mPresenter.startRecord();
                        }

                        @Override
                        public void onPermDenied(int requestCode, List<String> perms) {
                            toast(R.string.biz_diyring_record_permission);
                        }

                        @Override
                        public void onPermSystemSettingResult(int requestCode) {
                        }
                    }, Manifest.permission.RECORD_AUDIO);
        }
    }

    void onRecording(ArrayList<Integer> gains) {
        // false draws the growing live wave; onTakeWave passes true for the whole take.
        mWaveView.updateWave(gains, false);
        updateTime();
    }

    private void updateTime() {
        // Whole seconds, truncated, as mm:ss: 75400 ms shows as 01:15.
        long seconds = mPresenter.getDuration() / 1000;
        mTimeTv.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    void onRecordStopped() {
        mRecordTv.setText(R.string.biz_diyring_record_again);
        // A take that wrote no bytes leaves "next" disabled.
        mNextTv.setEnabled(mPresenter.getDuration() > 0);
        updateTime();
    }

    void onTakeWave(ArrayList<Integer> gains) {
        // The whole-take wave arrives some time after the stop, and by then the view may be
        // detached.
        if (isViewAttached()) {
            mWaveView.updateWave(gains, true);
        }
    }

    void onRecordFailed() {
        // Resets the button so the next click starts a new take; "next" keeps its current state.
        mRecordTv.setText(R.string.biz_diyring_record_start);
        toast(R.string.biz_diyring_record_failed);
    }
}
