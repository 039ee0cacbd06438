package com.iflytek.ringres.album;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;

/**
 * The album detail page: the album's own detail arrives apart from its ring list.
 */
public interface IAlbumDetailView extends IRingListView {
    void onRequestColresSuccess(ColRes colDetail);
}
