package com.iflytek.ringres.search;

import com.iflytek.corebusiness.model.Word;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ring search result page: a whole list so far (rings and ads) with the suggested words.
 */
public interface IRingSearchResultView extends IRingListView {
    void onUpdateData(boolean isRefresh, List<?> list, ArrayList<Word> rws);

    /** The last page shown, from 0. */
    void setPageNum(int pageNum);
}
