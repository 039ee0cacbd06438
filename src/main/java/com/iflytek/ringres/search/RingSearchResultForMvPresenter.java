/*
 * Adds two things to the ring search presenter: each tapped ring is remembered and enables the
 * fragment's confirm button, and ads are turned off through supportAd. confirmItem then stops
 * playback and hands the remembered ring to the router's diy implementation. It does nothing until
 * a ring has been tapped, or when no implementation is registered.
 */
package com.iflytek.ringres.search;

import android.content.Context;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.inter.mvdiy.IDiyMV;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * Ring search used to pick the background music of an MV: a tapped ring becomes the selection,
 * and confirming hands it to the MV making flow (recording for diy type 1, photos otherwise).
 */
public class RingSearchResultForMvPresenter extends RingSearchResultPresenter {
    private final int mDiyType;
    /**
     * Null until the first tap; each later tap replaces it.
     */
    private RingResItem mSelected;

    public RingSearchResultForMvPresenter(Context context, StatsEntryInfo entryInfo, int diyType, RingSearchResultFroMvFragment view,
                                          StatsLocInfo locInfo) {
        super(context, entryInfo, view, locInfo);
        mDiyType = diyType;
    }

    @Override
    public void clickViewItem(RingResItem item, int index, IPlayStatusChange playStatusChange) {
        super.clickViewItem(item, index, playStatusChange);
        // Stored after the parent's click handling. The cast on the next line assumes mBaseView is
        // the RingSearchResultFroMvFragment given to the constructor.
        mSelected = item;
        ((RingSearchResultFroMvFragment) mBaseView).updateConfirmTV(true);
    }

    @Override
    protected boolean supportAd() {
        return false;
    }

    public void confirmItem() {
        IDiyMV diyMV = Router.getInstance().getDiyMVImpl();
        if (mSelected == null || diyMV == null) {
            return;
        }
        // The preview stops before the app leaves for the MV flow.
        stopPlayer();
        // The ring goes second to the recording flow but fifth to the album flow.
        if (mDiyType == 1) {
            diyMV.goRecordMv(mContext, mSelected, null, mLocId, mLocName, mLocPage, null, null);
        } else {
            diyMV.goAlbumDiyMV(mContext, null, mLocId, mLocName, mSelected, mLocPage, null, null);
        }
    }
}
