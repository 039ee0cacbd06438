/*
 * Keeps the column, the create type and the picked ring. The adapter's row tap calls selectRing,
 * the fragment reads getSelectedRing to light its confirm button, and confirmSelect stops the
 * preview and passes the ring, column id and location info to the IDiyMV module.
 */
package com.iflytek.ringres.mvselringlist;

import android.content.Context;

import com.iflytek.corebusiness.inter.mvdiy.IDiyMV;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.List;

/**
 * A list of rings to pick an MV's background music from: the tapped ring is the selection, and
 * confirming hands it to the MV making flow (recording for create type 1, photos otherwise).
 */
public abstract class AbstractMvBgmSelListPresenter extends AbstractRingPresenter<IRingListView> {
    protected ColRes mCol;
    protected int mCreateType;
    private RingResItem mSelected;

    public AbstractMvBgmSelListPresenter(Context context, ColRes col, int type, String locPageId, IRingListView ringListView,
                                         StatsLocInfo info) {
        super(context, ringListView, info);
        mCol = col;
        mCreateType = type;
        // With no column, the location name and id are null and only locPageId is set.
        setLocInfo(locPageId, col != null ? col.nm : null, col != null ? col.id : null);
    }

    @Override
    public List<RingResItem> getRingResItems() {
        // Null until the first page has arrived.
        return mListResult != null ? mListResult.getList() : null;
    }

    public void selectRing(RingResItem ring) {
        mSelected = ring;
    }

    public RingResItem getSelectedRing() {
        return mSelected;
    }

    public void confirmSelect() {
        IDiyMV diyMV = Router.getInstance().getDiyMVImpl();
        // Does nothing when no ring is picked or the MV module isn't available.
        if (mSelected == null || diyMV == null) {
            return;
        }
        // Stops the preview before leaving for the making flow.
        stopPlayer();
        String colId = mCol != null ? mCol.id : null;
        if (mCreateType == 1) {
            diyMV.goRecordMv(mContext, mSelected, colId, mLocId, mLocName, mLocPage, null, null);
        } else {
            diyMV.goAlbumDiyMV(mContext, colId, mLocId, mLocName, mSelected, mLocPage, null, null);
        }
    }
}
