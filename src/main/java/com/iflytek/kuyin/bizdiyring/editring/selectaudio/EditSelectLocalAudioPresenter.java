/*
 * Drives the edit-ring audio picker on top of the shared local audio list logic. A play index
 * change marks the current audio as selected and tells the view, and clearing the selection tells
 * the view too, so the confirm button tracks the state. selectEdit checks the chosen file with
 * RingFileValid, stops playback and opens the ring editor for a result. Unless the editor reports
 * that next was tapped, the picker's activity then finishes. Destroy clears the shared
 * SoundFileData instance.
 */
package com.iflytek.kuyin.bizdiyring.editring.selectaudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.audioPlayer.OnPlayerControllerListener;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.editring.EditRingFragment;
import com.iflytek.kuyin.bizdiyring.editring.SoundFileData;
import com.iflytek.kuyin.bizringbase.impl.localaudio.LocalAudioListPresenter;
import com.iflytek.lib.basefunction.localaudio.LocalAudioScanHelper;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

public class EditSelectLocalAudioPresenter extends LocalAudioListPresenter<IEditSelectLocalAudioView>
        implements OnPlayerControllerListener, LocalAudioScanHelper.OnScanLocalAudioListener {
    /**
     * Intent extra key under which selectEdit passes the chosen LocalAudioInfo.
     */
    public static final String ARG_AUDIOINFO = "arg_audioinfo";

    public EditSelectLocalAudioPresenter(Context context, IEditSelectLocalAudioView listViewImpl, StatsEntryInfo statsEntryInfo) {
        super(context, listViewImpl, statsEntryInfo);
    }

    @Override
    public void onPlayIndexChanged(IPlayResItem mItemObj, int index, boolean isPlaying) {
        super.onPlayIndexChanged(mItemObj, index, isPlaying);
        selectItem(mAudioInfo);
        if (mAudioListViewImpl != null) {
            mAudioListViewImpl.onSelectAudio();
        }
    }

    public void selectEdit() {
        // With no current audio nothing happens, and an invalid path shows a toast instead of
        // opening the editor.
        if (mAudioInfo != null) {
            if (RingResItem.RingFileValid(mAudioInfo.getPath())) {
                // Playback stops before leaving so the preview does not keep sounding under the
                // editor.
                stopPlayer();
                Intent intent = new Intent(mContext, BaseTitleFragmentActivity.class);
                intent.putExtra("fragment_class_name", EditRingFragment.class.getName());
                intent.putExtra("from_type", 1);
                intent.putExtra(ARG_AUDIOINFO, mAudioInfo);
                intent.putExtra("statsentryinfo", mStatsEntryInfo);
                // mContext must be a BaseActivity, whose callback form of startActivityForResult
                // is used here with request code 1.
                BaseActivity baseActivity = (BaseActivity) mContext;
                baseActivity.startActivityForResult(intent, 1,
                        (resultCode, data) -> {
                            // Only RESULT_OK with click_next set to true keeps this page open. A
                            // cancel, a null intent or a missing flag all finish it.
                            if (resultCode == Activity.RESULT_OK && data != null &&
                                    data.getBooleanExtra("click_next", false)) {
                                return;
                            }
                            //未点击下一步时关闭当前页面
                            ((BaseActivity) mContext).finish();
                        });
            } else {
                Toast.makeText(mContext, R.string.biz_diyring_edit_audio_nofile, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void clearSelectStatus() {
        super.clearSelectStatus();
        if (mAudioListViewImpl != null) {
            mAudioListViewImpl.onClearSelectaudio();
        }
    }

    @Override
    public void onDestroy() {
        SoundFileData.getInstance().clear();
    }
}
