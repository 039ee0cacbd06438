/*
 * Drives one take. startRecord opens the PCM file and a PCMRecoder. onRecordData appends each
 * buffer and posts its peak to the main thread. onRecordEnd closes the file and computes the whole
 * wave, and clickNext encodes the file to m4a before opening the save page. The recorder thread
 * and the main thread share mOut and mBytes, and writing and closing both hold the presenter's
 * lock. Rate and channel count start at the PCMRecoder defaults and take the recorder's values in
 * onRecordStart; the duration, frame size and encoder all use them.
 */
package com.iflytek.kuyin.bizdiyring.record;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.codec.AudioParam;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.helper.M4AEncoderRunnable;
import com.iflytek.kuyin.bizdiyring.save.SaveRingWorkFragment;
import com.iflytek.kuyin.bizdiyring.save.SaveRingWorkParam;
import com.iflytek.lib.audioprocessor.PCMRecoder;
import com.iflytek.lib.audioprocessor.runnable.AudioRunnable;
import com.iflytek.lib.audioprocessor.runnable.VoiceExecutor;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.view.IBasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Records the microphone into a 16-bit PCM file, one peak per 40 ms frame for the live wave, then
 * the peaks of the whole take (ComputeWaveHelper). "Next" encodes the take to m4a and opens the
 * save page with it.
 */
public class RecordRingPresenter implements IBasePresenter, PCMRecoder.OnPCMRecorderEventListener,
        ComputeWaveHelper.OnComputeWaveListener, AudioRunnable.OnAudioRunListener {
    private final RecordRingFragment mView;
    private final StatsEntryInfo mStatsEntryInfo;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Peaks of the current take, appended only on the main thread and cleared at each start.
     */
    private final ArrayList<Integer> mLiveGains = new ArrayList<>();
    private PCMRecoder mRecorder;
    private FileOutputStream mOut;
    /**
     * PCM bytes written in this take; getDuration is derived from it.
     */
    private long mBytes;
    private int mSampleRate = PCMRecoder.DEFAULT_SAMPLE_RATE;
    private int mChannels = PCMRecoder.DEFAULT_CHANNEL_COUNT;

    public RecordRingPresenter(RecordRingFragment view, StatsEntryInfo statsEntryInfo) {
        mView = view;
        mStatsEntryInfo = statsEntryInfo;
    }

    public String getPcmPath() {
        return FolderMgr.getInstance().getAudioCacheDir() + File.separator + "diy_record.pcm";
    }

    public boolean isRecording() {
        return mRecorder != null && mRecorder.isRecoding();
    }

    /** Samples in one 40 ms frame. */
    public int getSamplesPerFrame() {
        // Samples in TIMER_INTERVAL ms: for example, 16000 Hz with an interval of 40 gives 640.
        return mSampleRate * PCMRecoder.TIMER_INTERVAL / 1000;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    /** Length of the take so far in ms. */
    public long getDuration() {
        // 16-bit samples take 2 bytes per channel, so at 16000 Hz mono, 64000 bytes is 1000 ms;
        // the 2L keeps the product a long.
        return mBytes * 1000 / (mSampleRate * 2L * mChannels);
    }

    public void startRecord() {
        mLiveGains.clear();
        mBytes = 0;
        try {
            // Opening the stream truncates the previous take at the same path.
            mOut = new FileOutputStream(getPcmPath());
        } catch (IOException e) {
            mView.onRecordFailed();
            return;
        }
        mRecorder = new PCMRecoder();
        mRecorder.setOnRecodeEventListener(this);
        // If the recorder cannot start, the file is closed and mRecorder cleared, so isRecording
        // reports false again.
        if (!mRecorder.startRecord()) {
            closeOut();
            mRecorder = null;
            mView.onRecordFailed();
        }
    }

    public void stopRecord() {
        if (mRecorder != null) {
            // Only asks the recorder to stop; the file is closed later in onRecordEnd.
            mRecorder.stopRecord();
        }
    }

    private synchronized void closeOut() {
        if (mOut != null) {
            try {
                mOut.close();
            } catch (IOException e) {
                // the take ends with what was written
            }
            mOut = null;
        }
    }

    @Override
    public void onRecordStart(PCMRecoder recoder) {
        mSampleRate = recoder.getSampleRate();
        mChannels = recoder.getChannelCount();
    }

    /** On the recording thread. */
    @Override
    public void onRecordData(PCMRecoder recoder, byte[] data, int size) {
        if (size <= 0) {
            return;
        }
        // The lock pairs with closeOut, so a buffer that arrives after closing is dropped instead
        // of written to a closed stream. A failed write is neither counted nor given a peak.
        synchronized (this) {
            if (mOut == null) {
                return;
            }
            try {
                mOut.write(data, 0, size);
            } catch (IOException e) {
                return;
            }
            mBytes += size;
        }
        int peak = 0;
        // Reads byte 1 of every second sample frame, the high byte of the first channel's sample
        // in little-endian 16-bit PCM. The peak therefore ranges from 0 to 128.
        for (int i = 1; i < size; i += 4 * mChannels) {
            peak = Math.max(peak, Math.abs((int) data[i]));
        }
        final int framePeak = peak;
        // The list and the view belong to the main thread, so the peak is handed over by a post.
        mMainHandler.post(() -> {
            mLiveGains.add(framePeak);
            mView.onRecording(mLiveGains);
        });
    }

    @Override
    public void onRecordEnd(PCMRecoder recoder) {
        closeOut();
        mView.onRecordStopped();
        // Reads in chunks of one frame's bytes (samples per frame × 2 × channels), so the
        // whole-take wave has the same frame spacing as the live one.
        new ComputeWaveHelper(getSamplesPerFrame() * 2 * mChannels, mChannels, this).computePcmWave(getPcmPath());
    }

    @Override
    public void onRecordError(PCMRecoder recoder, int error) {
        // The error moves to the main thread, where the recorder is asked to stop and the view
        // resets its button.
        mMainHandler.post(() -> {
            stopRecord();
            mView.onRecordFailed();
        });
    }

    @Override
    public void onComputeWaveSuccess(ArrayList<Integer> waveList) {
        // Hands the computed wave to the main thread for the view.
        mMainHandler.post(() -> mView.onTakeWave(waveList));
    }

    @Override
    public void onComputeWaveError() {
    }

    /** Encodes the take to m4a; the save page opens when that succeeds. */
    public void clickNext() {
        mView.showWaitingDialog(mView.getString(R.string.biz_diyring_record_encoding));
        String out = FolderMgr.getInstance().getAudioCacheDir() + File.separator + "diy_record.m4a";
        // Encoding runs on VoiceExecutor with the take's rate and channel count. onRunComplete or
        // onRunError answers, and each posts to the main thread to dismiss the dialog.
        VoiceExecutor.getInstance().addTask(new M4AEncoderRunnable(getPcmPath(), out, this, mSampleRate, mChannels, 0, 16));
    }

    @Override
    public void onRunComplete(String outPath, int type) {
        mMainHandler.post(() -> {
            mView.dismissWaitingDialog();
            // Type 2 marks a recording and format 4 m4a. The name is a fixed string, and the
            // seconds are rounded from the PCM length with the same +500 trick as on the cut
            // screen.
            SaveRingWorkFragment.start(mView.getActivity(), new SaveRingWorkParam(
                    mView.getString(R.string.biz_diyring_record_work_name), outPath, (int) ((getDuration() + 500) / 1000), 2, 4),
                    mStatsEntryInfo);
            // The record screen closes once the save page has been launched.
            mView.finishActivity();
        });
    }

    @Override
    public void onRunError(int errorCode, int type) {
        mMainHandler.post(() -> {
            mView.dismissWaitingDialog();
            mView.toast(R.string.biz_diyring_record_encode_failed);
        });
    }

    @Override
    public void onRunProgress(int current, int total, int type) {
    }

    @Override
    public void onUpdateAudioParam(AudioParam param) {
    }

    @Override
    public void onUpdateDuration(int duration) {
    }

    @Override
    public void onAudioWaveBuffer(byte[] data) {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void cancelRequest() {
    }

    @Override
    public void destroy() {
        // Stops any running take when the presenter is destroyed.
        stopRecord();
    }
}
