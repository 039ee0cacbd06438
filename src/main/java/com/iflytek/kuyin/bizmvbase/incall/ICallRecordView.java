/*
 * Callbacks that redraw the recording button and its texts: recording state, tip, error, stop
 * message and elapsed duration, each given ready to show.
 */
package com.iflytek.kuyin.bizmvbase.incall;

/**
 * 通话录音按钮和计时的界面更新
 */
public interface ICallRecordView {
    void onUpdateRecord(boolean isRecording);

    void onUpdateRecordTip(String content);

    void onUpdateErrorTip(String content);

    void onUpdateStopTip(String content);

    void onUpdateDurationTv(String content);
}
