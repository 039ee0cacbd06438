/*
 * Drives a screen that lists local videos as sources of background music. loadData shows a waiting
 * dialog and runs the scan on a background executor, and the scan callback posts to the UI thread
 * to show the list or a failed layout. The kept list is shared with playback, which starts at an
 * item's position, and with the rename dialog. Setting a ring either opens the ring editor
 * directly or first extracts the audio on the executor. The editor's result then decides whether
 * the host activity finishes, and each user action reports a stats event carrying the entry's
 * source fields.
 */
package com.iflytek.kuyin.bizdiyring.videobgm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.corebusiness.audio.hardware.extract.ExtractAudioRunnable;
import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.audioPlayer.OnPlayerControllerListener;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.helper.LocalVideoScanRunnable;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.corebusiness.presenter.AbstractBasePresenter;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.editring.EditRingFragment;
import com.iflytek.lib.utility.CommonExecuter;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoBgmListPresenter extends AbstractBasePresenter<VideoBgmListFragment> implements OnPlayerControllerListener,
        LocalVideoScanRunnable.OnLocalVideoScanCompleteListener {
    /**
     * Passed to the scanner as its duration filter: 10 × 60 × 1000 = 600000 ms, ten minutes.
     */
    private static final long DURATION_FILTER_VIDEO = 10 * 60 * 1000L;
    private LocalVideoScanRunnable mScanRunnable;
    /**
     * Last non-empty scan result; stays null until a scan returns items, and an empty rescan keeps
     * the previous list.
     */
    private ArrayList<LocalVideo> mLocalVideoList;
    /**
     * Item from the player's latest index change, which stopPlayer hands back to the controller;
     * null until playback has reported an item.
     */
    private IPlayResItem mCurPlayableItem;
    /**
     * Cleared after the first completed scan, so the scan-result stats event is sent only once per
     * presenter.
     */
    private boolean mFirstVisible = true;
    private long mStartScanTime;

    public VideoBgmListPresenter(Context context, VideoBgmListFragment baseView, StatsLocInfo statsLocInfo) {
        super(context, baseView, statsLocInfo);
        // The presenter itself is the scan listener, so results arrive in
        // onLocalVideoScanCompleted.
        mScanRunnable = new LocalVideoScanRunnable(context, this, true);
        mScanRunnable.setNeedScanDouyin(true);
        mScanRunnable.setFilterDuration(DURATION_FILTER_VIDEO);
        // Built once here and reused by optEvent, the rename dialog and the ring editor intent.
        mStatsEntryInfo = new StatsEntryInfo(statsLocInfo.mSrcPage, statsLocInfo.mSrcEntry, statsLocInfo.mSrcEntryId);
    }


    @Override
    public void cancelRequest() {

    }

    @Override
    public void loadData() {
        // Cancelling the waiting dialog finishes the host activity, so backing out of the scan
        // leaves the screen; the null check covers a fragment that is no longer attached.
        mBaseView.showWaitingDialog((dialog) -> {
            if (mBaseView.getActivity() != null)
                mBaseView.getActivity().finish();
        }, mContext.getString(R.string.core_biz_scan_waiting_tips));
        CommonExecuter.run(mScanRunnable);
        // Read on completion to compute d_scantime.
        mStartScanTime = System.currentTimeMillis();
    }

    @Override
    public void onLocalVideoScanCompleted(ArrayList<LocalVideo> list) {
        if (mBaseView.getActivity() != null) {
            mBaseView.getActivity().runOnUiThread(() -> {
                mBaseView.dismissWaitingDialog();
                if (ListUtils.isNotEmpty(list)) {
                    mLocalVideoList = list;
                    mBaseView.refreshVideoList(mLocalVideoList);
                } else {
                    mBaseView.showFailedLayout(true, null);
                }

                if (mFirstVisible) {
                    Map<String, String> stringMap = new HashMap<>();
                    // For example, 12 videos found 850 ms after loadData gives d_songno "12" and
                    // d_scantime "850"; a null list counts through ListUtils.size.
                    stringMap.put("d_songno", String.valueOf(ListUtils.size(list)));
                    stringMap.put("d_scantime", String.valueOf(System.currentTimeMillis() - mStartScanTime));
                    StatsHelper.onOptPageEvent("FT70001", stringMap, mStatsEntryInfo);
                }
                mFirstVisible = false;
            });
        }
    }

    /**
     * 点击重命名
     *
     * @param localVideo
     */
    public void clickRename(LocalVideo localVideo) {
        // The dialog gets the whole list as well as the item; on success only that item's row is
        // refreshed.
        RenameVideoDialog renameVideoDialog = new RenameVideoDialog(mContext, localVideo, mLocalVideoList, new RenameVideoDialog.OnRenameVideoListener() {
            @Override
            public void onRenameSuccess() {
                mBaseView.notifyItemChanged(localVideo);
            }
        }, mStatsEntryInfo);
        renameVideoDialog.show();
    }

    /**
     * Plays the whole list, starting at the position the view holder wrote at bind time; a missing
     * file only shows a toast, and the play stats event is sent either way.
     */
    public void clickPlay(LocalVideo localVideo, IPlayStatusChange playStatusChange) {
        if (localVideo != null) {
            if (FileHelper.fileExist(localVideo.getResPlayPath())) {
                PlayerController.getInstance().play(mLocalVideoList, localVideo.position, this, playStatusChange);
            } else {
                mBaseView.toast("文件不存在");
            }
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("d_totaltime", String.valueOf(localVideo.duration));
            optEvent("FT70004", stringMap);
        }
    }

    /**
     * 播放位置改变
     *
     * @param playableItem
     * @param position
     * @param complete
     */
    @Override
    public void onPlayIndexChanged(IPlayResItem playableItem, int position, boolean complete) {
        // Kept so stopPlayer can name the item that is playing.
        mCurPlayableItem = playableItem;
    }

    @Override
    public void restorePlayListStatus() {
    }

    /**
     * 播放结束
     *
     * @param playableItem
     * @param currentPosition
     * @param duration
     * @param endType
     * @param isPlaying
     */
    @Override
    public void onPlayerStop(IPlayResItem playableItem, int currentPosition, int duration, int endType, boolean isPlaying) {

    }

    @Override
    public boolean canPlayNext(int position) {
        // Returns false for every position.
        return false;
    }

    public void stopPlayer() {
        PlayerController.getInstance().stopPlayer(mCurPlayableItem, this);
    }

    @Override
    public void onAskIsContinuallyPlayAtPhoneNet() {

    }

    public void clickSetRing(LocalVideo localVideo) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("d_totaltime", String.valueOf(localVideo.duration));
        stringMap.put("d_name", localVideo.displayName);
        // This branch reports FT70005 without d_loadingtime or d_result; only the extraction
        // branch adds them.
        if (localVideo.isAudioExist()) {  // 直接跳转制作铃声页面
            setRing(localVideo);
            optEvent("FT70005", stringMap);
        } else { //  提取音频
            mBaseView.showWaitingDialog(mContext.getString(R.string.biz_diyring_video_extracting));
            // Not cancellable, so the user cannot leave before one of the extraction callbacks
            // dismisses it.
            mBaseView.setWaittingDlgCancel(false);
            // For example, a completion 2300 ms after this point reports d_loadingtime "2300" with
            // d_result "0", and a failure reports d_result "1".
            long startTime = System.currentTimeMillis();
            extractAudio(localVideo, new ExtractAudioRunnable.OnExtractAudioListener() {
                @Override
                public void onExtractComplete() {
                    mBaseView.dismissWaitingDialog();
                    setRing(localVideo);
                    stringMap.put("d_loadingtime", String.valueOf(System.currentTimeMillis() - startTime));
                    stringMap.put("d_result", "0");
                    optEvent("FT70005", stringMap);
                }

                @Override
                public void onExtractFailed(int errorCode) {
                    mBaseView.dismissWaitingDialog();
                    // The no-audio error gets its own message; every other error code shares the
                    // generic one.
                    if (errorCode == ExtractAudioRunnable.ERROR_NO_AUDIO)
                        mBaseView.toast(R.string.biz_diyring_video_extract_failed_no_audio);
                    else
                        mBaseView.toast(R.string.biz_diyring_video_extract_failed);
                    stringMap.put("d_loadingtime", String.valueOf(System.currentTimeMillis() - startTime));
                    stringMap.put("d_result", "1");
                    optEvent("FT70005", stringMap);
                }
            });
        }
    }

    /**
     * A null conversion does nothing; format 0 is rejected with a toast before the player is
     * stopped.
     */
    private void setRing(LocalVideo localVideo) {
        LocalAudioInfo audioInfo = localVideo.convertToAudioInfo();
        if (audioInfo != null) {
            if (audioInfo.getAudioFormat() == 0) {
                Toast.makeText(mContext, R.string.biz_rb_editring_unsupport, Toast.LENGTH_SHORT).show();
                return;
            }
            // Stops the preview before the editor opens.
            stopPlayer();
            Intent intent = new Intent(mContext, BaseTitleFragmentActivity.class);
            intent.putExtra("fragment_class_name", EditRingFragment.class.getName());
            intent.putExtra("arg_audioinfo", audioInfo);
            intent.putExtra("from_type", 2);
            if (audioInfo.getAudioFormat() == 4) {
                intent.putExtra("hidefade", true);
            }
            intent.putExtra("statsentryinfo", mStatsEntryInfo);
            ((BaseActivity) mContext).startActivityForResult(intent, 1, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean isClickNext = data.getBooleanExtra("click_next", false);
                    if (isClickNext)
                        return;
                }
                ((BaseActivity) mContext).finish();
            });
        }
    }

    private void extractAudio(LocalVideo localVideo, ExtractAudioRunnable.OnExtractAudioListener onExtractAudioListener) {
        // Reads the video's path and writes the audio to the video's extract-audio path on the
        // executor; the listener shows the outcome.
        CommonExecuter.run(new ExtractAudioRunnable(localVideo.path, localVideo.getExtractAudioPath(),
                onExtractAudioListener));
    }

    @Override
    public void destroy() {
        stopPlayer();
        // Sent with a null map, so optEvent supplies only the source fields.
        optEvent("FT70002", null);

    }

    /**
     * Adds the three source fields to the map, creating one when it is null; without entry info,
     * the map, even a null one, is passed through unchanged.
     */
    private void optEvent(String eventId, Map<String, String> stringMap) {
        if (mStatsEntryInfo != null) {
            if (stringMap == null) {
                stringMap = new HashMap<>();
            }
            stringMap.put("d_srcpage", mStatsEntryInfo.d_srcpage);
            stringMap.put("d_srcentry", mStatsEntryInfo.d_srcentry);
            stringMap.put("d_srcentryid", mStatsEntryInfo.d_srcentryid);
        }
        com.iflytek.corebusiness.stats.StatsHelper.onOptEvent(eventId, stringMap);
    }
}
