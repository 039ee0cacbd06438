/*
 * Drives a list of downloaded local audio. It scans for files, shows them sorted and plays them
 * through the shared PlayerController. It also lets the user delete a file or open a dialog to set
 * it as a ring. Scan results arrive through onLoadLocalAudioComplete, which fills mAudioInfos; the
 * same list is handed to the player, so play indexes and list positions refer to the same entries.
 * While the delete or set-ring dialog is showing, the player does not advance on its own. The
 * set-ring dialog calls back into onClickDiyMv, which reuses the item and position saved by
 * clickSetLocalRing; play, stop and set-ring actions are logged through onAudioOptEvent.
 */
package com.iflytek.ringres.myringlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.audioPlayer.OnPlayerControllerListener;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.inter.mvdiy.IDiyMV;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.corebusiness.stats.StatsRingBaseParams;
import com.iflytek.kuyin.bizringbase.download.DownloadRingCacheInfo;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.lib.basefunction.localaudio.ILocalAudioInfo;
import com.iflytek.lib.basefunction.localaudio.LocalAudioScanHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.ringres.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 功 能：本地音频P
 */
public class MyDownloadRingPresenter implements OnPlayerControllerListener, LocalAudioScanHelper.OnScanLocalAudioListener, SetLocalRingByLocalRingDlg.OnSetLocalRingByLocalListener {

    protected BaseActivity mActivity;

    protected IMyDownloadRingView mAudioListViewImpl;
    /**
     * Backs both the list view and the player queue; because the queue holds LocalAudioInfo
     * entries, the player callbacks cast items back to that type.
     */
    protected ArrayList<LocalAudioInfo> mAudioInfos = new ArrayList<>();

    /**
     * Location fields sent with each stats event; onAudioOptEvent sends nothing while mLocPage is
     * empty.
     */
    protected String mLocPage;
    protected String mLocName;
    protected String mLocId;
    protected StatsEntryInfo mStatsEntryInfo;

    /**
     * Last item reported by onPlayIndexChanged; stopPlayer passes it to the controller.
     */
    protected IPlayResItem mCurPlayableItem;
    protected LocalAudioInfo mAudioInfo;

    private DownloadAudioScanHelper mLocalScanEngine;
    /**
     * Set by startScan and cleared in onLoadLocalAudioComplete, so a second startScan call during
     * a scan returns without doing anything.
     */
    private boolean mIsScaning;

    private CustomAskDialog mDeleteDlg;

    private SetLocalRingByLocalRingDlg mSetRingDlg;
    /**
     * Item and position saved by clickSetLocalRing, so that onClickDiyMv, fired later from the
     * dialog, knows which entry to use.
     */
    private LocalAudioInfo mCurLocalAudioInfo;
    private int mCurPos;
    private static final int REQUEST_CODE_LOGIN = 1;
    private static final int REQUEST_CODE_BIND = 2;

    public MyDownloadRingPresenter(BaseActivity activity, IMyDownloadRingView audioListViewImpl, StatsEntryInfo entryInfo) {
        this.mActivity = activity;
        this.mAudioListViewImpl = audioListViewImpl;
        this.mStatsEntryInfo = entryInfo;
        // Gives mLocPage a non-empty value, so stats events are sent from the start.
        setLocInfo("0627", "铃声下载页", "");
    }

    public void startScan() {
        if (mIsScaning) {
            return;
        }
        mIsScaning = true;
        mLocalScanEngine = new DownloadAudioScanHelper();
        mLocalScanEngine.start(mActivity, this, LocalAudioInfo.class.getName());

        ((MyDownloadRingFramgent) mAudioListViewImpl).showWaitingDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mLocalScanEngine != null) {
                    mLocalScanEngine.cancel();
                    mLocalScanEngine = null;
                }
            }
        });
    }

    @Override
    public void onLoadLocalAudioComplete(final ArrayList<ILocalAudioInfo> items) {
        // The list and view updates touch views, so they are posted to the UI thread whichever
        // thread the scanner calls back on.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MyDownloadRingFramgent) mAudioListViewImpl).dismissWaitingDialog();
                mIsScaning = false;
                // An empty result shows the empty state and returns before mAudioInfos is touched.
                if (ListUtils.isEmpty(items)) {
                    if (mAudioListViewImpl != null) {
                        mAudioListViewImpl.onEmptyList();
                    }
                    return;
                }

                // Clearing first means a repeated scan replaces the entries instead of adding
                // duplicates; the order then comes from LocalAudioInfo's own comparison.
                mAudioInfos.clear();
                for (ILocalAudioInfo item : items) {
                    LocalAudioInfo audioInfo = (LocalAudioInfo) item;
                    mAudioInfos.add(audioInfo);
                }
                Collections.sort(mAudioInfos);

                mAudioListViewImpl.onUpdateAudioList(mAudioInfos);
            }
        });
    }

    public void cancelScan() {
        if (mLocalScanEngine != null) {
            mLocalScanEngine.cancel();
            mLocalScanEngine = null;
        }
    }

    public void clickPlay(LocalAudioInfo item, int position, IPlayStatusChange playCall) {
        if (item != null) {
            // The whole list is queued with the clicked index, so the player can move on to the
            // neighbouring entries; position must match an index in mAudioInfos.
            PlayerController.getInstance().play(mAudioInfos, position, this, playCall);
        }
    }

    public void clickSetLocalRing(LocalAudioInfo item, int pos) {
        if (item != null) {
            mCurLocalAudioInfo = item;
            mCurPos = pos;

            mSetRingDlg = new SetLocalRingByLocalRingDlg(mActivity, -1, item.getPath(), item.getName(), item.getSinger(), this);
            mSetRingDlg.setStatsParams(new StatsRingBaseParams(mLocPage, mLocName, mLocId, mStatsEntryInfo, pos, 0, null));
            mSetRingDlg.show();
        }

        // Runs even when item is null; onAudioOptEvent drops that case.
        onAudioOptEvent("FT01005", item, pos, null);
    }

    @Override
    public boolean canPlayNext(int position) {
        // Returning false keeps the player from moving on while the delete dialog or the set-ring
        // dialog is open.
        if (mDeleteDlg != null && mDeleteDlg.isShowing()) {
            return false;
        }

        if (mSetRingDlg != null && mSetRingDlg.isShowing()) {
            return false;
        }
        return true;
    }

    @Override
    public void restorePlayListStatus() {

    }

    @Override
    public void onAskIsContinuallyPlayAtPhoneNet() {

    }

    @Override
    public void onPlayIndexChanged(IPlayResItem playItem, int index, boolean isManual) {
        mCurPlayableItem = playItem;
        // The cast relies on the queue being mAudioInfos, as passed by clickPlay.
        mAudioInfo = (LocalAudioInfo) playItem;

        // Highlights the new track and scrolls it into view before the play event is logged.
        selectItem(mAudioInfo);

        if (mAudioListViewImpl != null) {
            mAudioListViewImpl.onScrollItemVisible(index);
        }

        HashMap<String, String> statsMap = new HashMap<>();
        statsMap.put("i_totaltime", String.valueOf(mAudioInfo.getDuration()));
        // "0" for a manual play, "1" for an automatic one.
        statsMap.put("d_isauto", isManual ? "0" : "1");
        onAudioOptEvent("FT01001", (LocalAudioInfo) mCurPlayableItem, index, statsMap);

    }

    @Override
    public void onPlayerStop(IPlayResItem playItem, int index, int playTime, int totalTime, boolean isManual) {
        if (playItem != null && playItem instanceof LocalAudioInfo) {
            HashMap<String, String> statsMap = new HashMap<>();
            // Integer division truncates, so a playTime of 12500 is logged as "12".
            statsMap.put("i_ptime", String.valueOf(playTime / 1000));
            statsMap.put("i_totaltime", String.valueOf(totalTime / 1000));
            statsMap.put("d_isauto", isManual ? "0" : "1");
            onAudioOptEvent("FT01002", (LocalAudioInfo) playItem, index, statsMap);
        }
    }

    public void stopPlayer() {
        PlayerController.getInstance().stopPlayer(mCurPlayableItem, this);
    }

    protected void selectItem(LocalAudioInfo audioInfo) {
        // Leaves at most one entry selected: the given item is marked, every other selected entry
        // in mAudioInfos is cleared, and then the view redraws.
        audioInfo.mSelect = true;
        if (ListUtils.isNotEmpty(mAudioInfos)) {
            for (LocalAudioInfo item : mAudioInfos) {
                if (item != audioInfo && item.mSelect) {
                    item.mSelect = false;
                }
            }
        }

        if (mAudioListViewImpl != null) {
            mAudioListViewImpl.onNotifyDataSetChanged();
        }
    }


    /**
     * Only the OK button deletes; if the delete fails, a toast is shown and the list is left as it
     * was.
     */
    public void delete(final LocalAudioInfo audioInfo, final int pos) {
        mDeleteDlg = new CustomAskDialog(mActivity, mActivity.getString(R.string.biz_ring_delete_confirm), "", false);
        mDeleteDlg.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                boolean result = deleteRing(audioInfo, pos);
                if (!result) {
                    Toast.makeText(mActivity, R.string.biz_ring_delete_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClickCancel() {

            }
        });
        mDeleteDlg.show();
    }

    public boolean deleteRing(LocalAudioInfo ringItem, int pos) {
        // Playback stops before the file is touched.
        stopPlayer();
        File temp = new File(ringItem.getPath());
        // A file that no longer exists is not treated as a failure; the entry is still removed
        // from the list and from the cache.
        if (temp.exists()) {
            boolean deleteResult = temp.delete();
            if (!deleteResult) {
                return false;
            }
        }
        // Removal is by index, so pos must still match the entry in mAudioInfos; for example,
        // deleting pos 2 from a list of 3 leaves 2 entries and a refresh, while deleting the only
        // entry shows the empty state.
        mAudioInfos.remove(pos);
        if (mAudioInfos.size() <= 0) {
            mAudioListViewImpl.onEmptyList();
        } else {
            mAudioListViewImpl.onNotifyDataSetChanged();
        }

        // The cache entry keyed by the file path is dropped only once the file is gone or was
        // already absent.
        new DownloadRingResCache().removeCacheInfo(ringItem.getPath());
        return true;
    }


    @Override
    public void onClickDiyMv() {
        diyMvRing(mCurLocalAudioInfo, mCurPos);
    }

    public void diyMvRing(LocalAudioInfo ringItem, int pos) {
        // Only downloads that have cache info carry the id and url needed for the MV; any other
        // download shows the unsupported toast and stops here.
        final DownloadRingCacheInfo cacheInfo = new DownloadRingResCache().loadCacheInfo(ringItem.getPath());
        if (cacheInfo == null) {
            Toast.makeText(mActivity, R.string.biz_rb_createmv_unsupport, Toast.LENGTH_SHORT).show();
            return;
        }


        stopPlayer();
        // There are three paths. A user with a phone number goes straight to goDiyMV. A user who
        // is not logged in is sent to login, and a logged-in user without a number is sent to
        // phone binding; each of these continues only on RESULT_OK. If no user module is
        // registered, nothing happens.
        if (!UserMgr.getInstance().hasPhoneNumber()) {
            if (!UserMgr.getInstance().isLogin()) {
                if (Router.getInstance().getUserImpl() != null) {
                    Router.getInstance().getUserImpl().goLogin(mActivity, true, REQUEST_CODE_LOGIN, new ActivityResultTask() {
                        @Override
                        public void execute(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                goDiyMV(cacheInfo);
                            }
                        }
                    });
                }
            } else {
                if (Router.getInstance().getUserImpl() != null) {
                    Router.getInstance().getUserImpl().goBindPhone(mActivity, false, false, REQUEST_CODE_BIND, new ActivityResultTask() {
                        @Override
                        public void execute(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                goDiyMV(cacheInfo);
                            }
                        }
                    });
                }
            }
        } else {
            goDiyMV(cacheInfo);
        }
    }

    private void goDiyMV(DownloadRingCacheInfo cacheInfo) {
        if (cacheInfo != null) {
            // Copies the cached download into a ring item, so the MV editor gets its id, usid,
            // title, singer and url.
            RingResItem item = new RingResItem();
            item.id = cacheInfo.id;
            item.usid = cacheInfo.usid;
            item.title = cacheInfo.title;
            item.singer = cacheInfo.singer;
            item.url = cacheInfo.url;
            item.ut = "0";

            IDiyMV diyMV = Router.getInstance().getDiyMVImpl();
            if (diyMV != null) {
                diyMV.goAlbumDiyMV(mActivity, null, null, null, item, "0208", "设置成功弹窗", null);
            }
        }
    }

    protected void setLocInfo(String locPage, String locName, String locId) {
        mLocPage = locPage;
        mLocName = locName;
        mLocId = locId;
    }

    public void onAudioOptEvent(String eventId, LocalAudioInfo audioInfo, int position, Map<String, String> param) {
        // Null items and an empty page name are skipped without logging.
        if (audioInfo == null || TextUtils.isEmpty(mLocPage)) {
            return;
        }

        StatsHelper.onOptLocalAudioEvent(eventId, audioInfo, position, mLocPage, mLocName, mLocId, mStatsEntryInfo, param);
    }
}
