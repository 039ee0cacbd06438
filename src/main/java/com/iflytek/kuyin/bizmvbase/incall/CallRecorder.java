/*
 * Records microphone audio during a call into an AMR-NB file named from two phone-number strings,
 * and reports progress to a single listener. startRecord checks permissions, prepares the
 * recorder, and either starts at once or stops after preparing so that autoRecord can start it
 * later. stopRecord releases the recorder and reports onStop. While recording, a main-looper
 * handler ticks once per second and reports the elapsed time. The MediaRecorder is static, so it
 * is shared by every CallRecorder instance, while state, timer and listener belong to each
 * instance.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.utility.TimeUtil;

import java.io.File;
import java.io.IOException;

/**
 * 功能:通话录音功能
 *
 */

public class CallRecorder
{

    /**
     * Normal flow is INVALID, then PREPARE, PREPARED, RECORDING and STOP. ERROR replaces the state
     * whenever file creation, preparation, start or the recorder itself fails.
     */
    public enum State //录音状态
    {
        INVALID,
        PREPARE,
        PREPARED,
        RECORDING,
        STOP,
        ERROR
    }

    private static MediaRecorder mRecorder;
    private OnCallRecordListener mListener;
    private State mState = State.INVALID;
    /**
     * Elapsed whole seconds, advanced by the handler tick and set back to 0 on stop.
     */
    private int mRecordTime;
    /**
     * Each message 0 adds one second, reports it, and posts itself again 1000 ms later, forming a
     * repeating tick. Removing pending messages first keeps a single tick chain. After three ticks
     * mRecordTime is 3.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            mHandler.removeMessages(0);
            mRecordTime++;
            if (mListener != null)
            {
                mListener.onRecordTime(TimeUtil.convertSecondsToTime(mRecordTime));
            }
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public void setOnCallRecordListener(OnCallRecordListener listener)
    {
        mListener = listener;
    }

    public State getState()
    {
        return mState;
    }

    public void setState(State state)
    {
        mState = state;
    }

    /**
     * Pairs with startRecord(..., prepareOnly = true), which leaves the recorder prepared without
     * starting it.
     */
    public void autoRecord()
    {
        //检测录音是否已经准备好了
        if (mState == State.PREPARE || mState == State.PREPARED)
        {
            start();
        }
    }

    /**
     * Either failed permission check shows a toast and returns without touching the recorder or
     * the state.
     */
    public void startRecord(Context context, boolean prepareOnly, String phoneNum, String phoneNumTel)
    {
        //记录录音权限
        if(!EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO))
        {
            Toast.makeText(context,"\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u6253\u5f00\u9177\u97f3\u7684\u9ea6\u514b\u98ce\u6743\u9650",Toast.LENGTH_SHORT).show();
            return;
        }
        //读写内存卡的权限
        if(!EasyPermissions.hasPermissions(context,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)){
            Toast.makeText(context,"\u5b58\u50a8\u5361\u4f7f\u7528\u6743\u9650\u88ab\u7981\u7528",Toast.LENGTH_SHORT).show();
            return ;
        }

        //开始录制准备工作
        prepare(phoneNum,phoneNumTel);

        if (prepareOnly)
        {
            return;
        }
        //开始录制电话
        start();
    }

    public void stopRecord()
    {
        // Only a running recording reports the record directory. Any other state reports onStop
        // with a null directory.
        if (mState == State.RECORDING)
        {
            // The recorder is released before onStop reports the directory, and the pending tick
            // is removed so the counter stops.
            release();
            updateRecordStop();
            mHandler.removeMessages(0);
        } else
        {
            release();
            mHandler.removeMessages(0);
            mRecordTime = 0;
            mState = State.STOP;
            if (mListener != null)
            {
                mListener.onStop(null);
            }
        }
    }

    private void prepare(String phoneNum, String phoneNumTel)
    {
        // The file name joins both numbers with an underscore, for example "123" and "456" give
        // "123_456".
        initParam(phoneNum + "_" + phoneNumTel);
    }

    private void initParam(String fileName)
    {
        File file = FolderMgr.getCallRecordFile(fileName);
        // Trace from INVALID: stopRecord sets STOP and reports onStop(null), because the state is
        // not RECORDING. updateRecordError then leaves the state at ERROR.
        if (file == null)
        {
            //文件创建失败
            stopRecord();
            updateRecordError("\u6587\u4ef6\u51c6\u5907\u51fa\u9519");
            return;
        }
        mState = State.PREPARE;
        if (mListener != null)
        {
            mListener.onPrepare();
        }
        if (mRecorder == null)
        {
            mRecorder = new MediaRecorder();
        }
        // Reset returns a reused shared recorder to its initial state. MediaRecorder needs the
        // source set before the output format, and the encoder and output file after the format.
        mRecorder.reset();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(file.getAbsolutePath());
        // Errors raised while recording arrive asynchronously and move the state to ERROR.
        mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
        {
            @Override
            public void onError(MediaRecorder mr, int what, int extra)
            {
                updateRecordError("\u5f55\u97f3\u5668\u51fa\u9519");
            }
        });

        try
        {
            // Only a successful prepare reaches PREPARED. Either exception leaves the state at
            // ERROR.
            mRecorder.prepare();
            mState = State.PREPARED;
        } catch (IllegalStateException e)
        {
            updateRecordError("\u5f55\u97f3\u5668\u51fa\u9519");
        } catch (IOException e)
        {
            updateRecordError("\u5f55\u97f3\u5668\u51fa\u9519");
        }
    }

    private void start()
    {
        try
        {
            // Does nothing when no recorder exists. The first tick fires one second after start,
            // so the current count (0 on a fresh start) is reported at once.
            if (mRecorder != null)
            {
                mRecorder.start();                      //开始录音
                mState = State.RECORDING;               //通话录音状态
                if (mListener != null)
                {
                    mListener.onStart();
                }
                mHandler.sendEmptyMessageDelayed(0, 1000);
                if (mListener != null)
                {
                    mListener.onRecordTime(TimeUtil.getDurationSecStr(mRecordTime));
                }
            }
        } catch (IllegalStateException e)
        {
            updateRecordError("\u5f55\u97f3\u5668\u51fa\u9519");
        }
    }

    private void updateRecordError(String msg)
    {
        mState = State.ERROR;
        if (mListener != null)
        {
            mListener.onError(msg);
        }
    }

    /**
     * Reports the folder for call recordings rather than the path of the file just written.
     */
    private void updateRecordStop()
    {
        mRecordTime = 0;
        mState = State.STOP;
        if (mListener != null)
        {
            mListener.onStop(FolderMgr.getCallRecordDir());
        }
    }

    //停止录音
    private void stop()
    {
        if (mRecorder != null)
        {
            try
            {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            } catch (IllegalStateException e)
            {
                release();
            }
        }
    }

    //录音释放
    private void release()
    {
        // Reset runs before release. Setting the field to null makes the next initParam build a
        // new MediaRecorder.
        if (mRecorder != null)
        {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }

    public interface OnCallRecordListener         //录音参数回调
    {
        void onPrepare();

        void onStart();

        void onStop(String dir);

        void onRecordTime(String time);

        void onError(String error);
    }
}
