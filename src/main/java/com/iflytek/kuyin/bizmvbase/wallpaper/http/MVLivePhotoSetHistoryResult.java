package com.iflytek.kuyin.bizmvbase.wallpaper.http;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.lib.http.result.BaseListResult;

import java.util.List;

/**
 * A page of the works the user set as live wallpaper, newest first; null data when empty.
 */
public class MVLivePhotoSetHistoryResult extends BaseListResult<MVSimple> {
    private static final long serialVersionUID = 1L;

    public List<MVSimple> data;

    @Override
    public List<MVSimple> getList() {
        return data;
    }
}
