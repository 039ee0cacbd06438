package com.iflytek.ringres.ranktop;

import android.os.Bundle;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.ringres.album.AlbumDetailFragment;

/**
 * One tab of the rank list page: the rings of one rank column, without the album header.
 */
public class RingRankTopDetailFragment extends AlbumDetailFragment {

    public static RingRankTopDetailFragment createNewInstance(ColRes colRes, int index, StatsEntryInfo entryInfo) {
        RingRankTopDetailFragment fragment = new RingRankTopDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_COLRES, colRes);
        args.putSerializable("statsentryinfo", entryInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasHeader() {
        return false;
    }
}
