/*
 * Adds nothing to RingSearchResultAdapter. The constructor hands every argument, in the same
 * order, to the parent, so rows, paging and play handling all come from the ring search adapter.
 */
package com.iflytek.ringres.search;

import android.app.Activity;
import android.content.Context;

import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.Word;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search result list of the MV background-music picker (rings only, no ads).
 */
public class RingSearchResultForMvAdapter extends RingSearchResultAdapter {
    public RingSearchResultForMvAdapter(Context context, Activity act, List<?> data, ArrayList<Word> ftwords, SearchWord word,
                                        RingSearchResultPresenter presenter, XRecyclerView rvresult) {
        // Which rows appear depends on the data list and the presenter passed in; this class does
        // no filtering of its own.
        super(context, act, data, ftwords, word, presenter, rvresult);
    }
}
