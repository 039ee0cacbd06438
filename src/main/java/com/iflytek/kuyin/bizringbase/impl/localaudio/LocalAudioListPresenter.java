/*
 * Finds audio files with a scan helper and shows them in the view sorted, then plays them through
 * the shared PlayerController. loadData runs the default media-store scan. startScanDeep runs a
 * subclass that walks external storage instead. scan allows one helper at a time and shows a
 * waiting dialog that can cancel it. The helper reports back on its own thread, and
 * onLoadLocalAudioComplete refills mAudioInfos on the main thread. Player callbacks record the
 * current item in mAudioInfo. destroy cancels the scan before it stops the player.
 */
package com.iflytek.kuyin.bizringbase.impl.localaudio;

import android.content.Context;
import android.os.Environment;

import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.audioPlayer.OnPlayerControllerListener;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.basefunction.localaudio.ILocalAudioInfo;
import com.iflytek.lib.basefunction.localaudio.LocalAudioScanHelper;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.view.IBasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the device's audio files (the media store, or a walk of the storage for a deep scan),
 * plays them and keeps one of them selected: the one last played.
 */
public class LocalAudioListPresenter<T extends ILocalAudioListView> implements IBasePresenter,
        OnPlayerControllerListener, LocalAudioScanHelper.OnScanLocalAudioListener {
    /**
     * Lower-case suffixes. walk compares them against the lower-cased file name, so "Song.MP3"
     * matches, and the suffix's length is cut off the display name.
     */
    private static final String[] AUDIO_EXTS = {".mp3", ".m4a", ".aac", ".wav", ".amr", ".ogg", ".flac"};
    protected Context mContext;
    protected T mAudioListViewImpl;
    protected StatsEntryInfo mStatsEntryInfo;
    /**
     * Owned by this presenter and handed to the view. It is cleared and refilled only on the main
     * thread, and selectItem walks it.
     */
    protected ArrayList<LocalAudioInfo> mAudioInfos = new ArrayList<>();
    /**
     * The item the player last reported as current. stopPlayer passes it, and clearSelectStatus
     * nulls it.
     */
    protected LocalAudioInfo mAudioInfo;
    /**
     * The running helper, or null. scan and cancelScan keep at most one alive.
     */
    private LocalAudioScanHelper mScanHelper;

    public LocalAudioListPresenter(Context context, T listViewImpl, StatsEntryInfo statsEntryInfo) {
        mContext = context;
        mAudioListViewImpl = listViewImpl;
        mStatsEntryInfo = statsEntryInfo;
    }

    public void startScan() {
        scan(new LocalAudioScanHelper());
    }

    /** Walks the external storage for audio files the media store may not know yet. */
    public void startScanDeep() {
        // Only scan(Context, String) is overridden, so the start, cancel and callback flow stays
        // the base helper's. infoClassName is ignored because walk always builds LocalAudioInfo.
        scan(new LocalAudioScanHelper() {
            @Override
            protected ArrayList<ILocalAudioInfo> scan(Context context, String infoClassName) {
                ArrayList<ILocalAudioInfo> items = new ArrayList<>();
                walk(Environment.getExternalStorageDirectory(), items);
                return items;
            }
        });
    }

    /**
     * Depth-first. A directory whose name starts with a dot is skipped with everything under it.
     */
    private static void walk(File dir, ArrayList<ILocalAudioInfo> items) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory, which counts here as empty.
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory() && !name.startsWith(".")) {
                walk(f, items);
            }
            for (String ext : AUDIO_EXTS) {
                // The isFile test keeps a directory named like "x.mp3" out. Example: "Track.FLAC"
                // lower-cases to "track.flac" and matches ".flac"; the name becomes substring(0,
                // 10 - 5), which is "Track" in its original case.
                if (f.isFile() && name.endsWith(ext)) {
                    LocalAudioInfo info = new LocalAudioInfo();
                    info.setPath(f.getAbsolutePath());
                    info.setName(f.getName().substring(0, f.getName().length() - ext.length()));
                    items.add(info);
                }
            }
        }
    }

    private void scan(LocalAudioScanHelper helper) {
        // Cancels a scan still running, so only the new helper reports into this presenter.
        cancelScan();
        mScanHelper = helper;
        // Dismissing the waiting dialog cancels the scan.
        mAudioListViewImpl.showWaitingDialog(dialog -> cancelScan());
        helper.start(mContext, this, LocalAudioInfo.class.getName());
    }

    private void cancelScan() {
        if (mScanHelper != null) {
            mScanHelper.cancel();
            mScanHelper = null;
        }
    }

    /** Called on the scan's thread; the list is replaced on the main thread. */
    @Override
    public void onLoadLocalAudioComplete(final ArrayList<ILocalAudioInfo> items) {
        ContextHelper.converseActivity(mContext).runOnUiThread(() -> {
            // Cleared before the attach check, so a finished helper is never cancelled later.
            mScanHelper = null;
            if (!mAudioListViewImpl.isViewAttached()) {
                return;
            }
            mAudioListViewImpl.dismissWaitingDialog();
            mAudioInfos.clear();
            for (ILocalAudioInfo item : items) {
                // The cast relies on the helper building items of the class named in scan, which
                // is LocalAudioInfo for both kinds of scan.
                mAudioInfos.add((LocalAudioInfo) item);
            }
            // Sorted by LocalAudioInfo's own compareTo.
            Collections.sort(mAudioInfos);
            if (mAudioInfos.isEmpty()) {
                mAudioListViewImpl.onEmptyList();
            } else {
                mAudioListViewImpl.onUpdateAudioList(mAudioInfos);
            }
        });
    }

    public void clickPlay(List<LocalAudioInfo> shownInfos, int position, IPlayStatusChange playStatusChange) {
        // position indexes shownInfos, which can be a different list from mAudioInfos. Passing
        // this routes the player's callbacks here.
        PlayerController.getInstance().play(shownInfos, position, this, playStatusChange);
    }

    public void stopPlayer() {
        PlayerController.getInstance().stopPlayer(mAudioInfo, this);
    }

    protected void selectItem(LocalAudioInfo audioInfo) {
        for (LocalAudioInfo item : mAudioInfos) {
            // Compares by identity. A null argument clears every flag.
            item.mSelect = item == audioInfo;
        }
        mAudioListViewImpl.onNotifyDataSetChanged();
    }

    protected void clearSelectStatus() {
        mAudioInfo = null;
        selectItem(null);
    }

    @Override
    public void onPlayIndexChanged(IPlayResItem playItem, int index, boolean isManual) {
        // Assumes the player only plays LocalAudioInfo items from this list.
        mAudioInfo = (LocalAudioInfo) playItem;
        mAudioListViewImpl.onScrollItemVisible(index);
    }

    @Override
    public void restorePlayListStatus() {
        clearSelectStatus();
    }

    @Override
    public void onAskIsContinuallyPlayAtPhoneNet() {
    }

    @Override
    public boolean canPlayNext(int index) {
        return false;
    }

    @Override
    public void onPlayerStop(IPlayResItem playItem, int index, int playTime, int duration, boolean isManual) {
    }

    @Override
    public void loadData() {
        startScan();
    }

    @Override
    public void cancelRequest() {
        cancelScan();
    }

    @Override
    public void destroy() {
        // Stops the scan, then playback, then runs the subclass hook.
        cancelScan();
        stopPlayer();
        onDestroy();
    }

    public void onDestroy() {
    }
}
