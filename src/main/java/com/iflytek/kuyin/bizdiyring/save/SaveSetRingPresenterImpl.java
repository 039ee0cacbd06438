/*
 * Sets the saved work as a local ring, first copying the temporary work file into the ring base
 * folder when no file exists at the inherited mPath. setLocalRing either delegates straight to the
 * base class, or stores the requested type, queues a CopyRecordaacRunnable on VoiceExecutor and
 * shows a waiting dialog. The copy reports back through AudioRunnable callbacks. These hop to the
 * UI thread, close the waiting dialog, and then either finish the set with the copied path or show
 * a failure toast.
 */
package com.iflytek.kuyin.bizdiyring.save;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.codec.AudioParam;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizringbase.setlocalring.AbstractSetLocalRingPresenterImpl;
import com.iflytek.kuyin.bizringbase.setlocalring.SetLocalRingContract;
import com.iflytek.lib.audioprocessor.runnable.AudioRunnable;
import com.iflytek.lib.audioprocessor.runnable.CopyRecordaacRunnable;
import com.iflytek.lib.audioprocessor.runnable.VoiceExecutor;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.view.dialog.KuyinWaitingDialog;

import java.io.File;

public class SaveSetRingPresenterImpl extends AbstractSetLocalRingPresenterImpl implements AudioRunnable.OnAudioRunListener {
    private String mTempWorkPath;
    private KuyinWaitingDialog mWaitingDialog;
    private int mSetType;

    public SaveSetRingPresenterImpl(Context context, SetLocalRingContract.ISetLocalRingView ringView, String tempWorkPath, String name) {
        super(context, ringView);
        mTempWorkPath = tempWorkPath;
        mName = name;
    }

    @Override
    public void start(RingResItem ringinfo) {
    }

    /**
     * mSetType is kept because the copy finishes asynchronously, and onRunComplete needs the type
     * that was chosen.
     */
    @Override
    public void setLocalRing(int setType) {
        if (FileHelper.fileExist(mPath)) {
            setLocalRing(setType, mPath, mName, null);
        } else {
            mSetType = setType;
            copy();
        }
    }

    @Override
    public void start(String path, String name) {
    }

    private void copy() {
        String ext = FileHelper.getFileFormat(mTempWorkPath);
        // The copy goes into the ring base directory, named by mName plus the work file's own
        // format after a dot.
        CopyRecordaacRunnable copy = new CopyRecordaacRunnable(FolderMgr.getInstance().getRingringBaseDir() + File.separator,
                mTempWorkPath, mName, "." + ext, this);
        VoiceExecutor.getInstance().addTask(copy);
        showWaitingDialog();
    }

    @Override
    public void onAudioWaveBuffer(byte[] buffer) {
    }

    @Override
    public void onUpdateDuration(final int duration) {
    }

    @Override
    public void onUpdateAudioParam(AudioParam audioParam) {

    }

    @Override
    public void onRunProgress(int progress, int total, int type) {
    }

    @Override
    public void onRunComplete(final String resultPath, int resultCode) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                // Storing the result path lets later setLocalRing calls find the file and skip the
                // copy.
                mPath = resultPath;
                setLocalRing(mSetType, mPath, mName, null);
            }
        });
    }

    @Override
    public void onRunError(final int errorId, int errorType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                // On error no ring is set and mPath is left untouched.
                Toast.makeText(mContext, R.string.biz_diyring_save_setring_failed_tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showWaitingDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = new KuyinWaitingDialog(mContext);
        }
        mWaitingDialog.show();
    }

    private void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            // Clearing the reference makes the next showWaitingDialog build a new dialog.
            mWaitingDialog = null;
        }
    }

    @Override
    public void onDismiss() {
    }
}
