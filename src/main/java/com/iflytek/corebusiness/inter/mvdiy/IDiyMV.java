/*
 * Entry points another module uses to start making a video ringtone, either from an album pick or
 * by recording. checkLogoutReleaseMvTask is asked before logout.
 */
package com.iflytek.corebusiness.inter.mvdiy;

import android.content.Context;

import com.iflytek.corebusiness.model.ring.RingResItem;

/**
 * 视频铃声制作模块对外接口
 */
public interface IDiyMV {
    /**
     * 退出登录前检查是否有未完成的发布任务，有则返回true
     */
    boolean checkLogoutReleaseMvTask();

    /**
     * goAlbumDiyMV takes ringResItem after the location fields, while goRecordMv takes it right
     * after the context, so callers must match each order.
     */
    void goAlbumDiyMV(Context context, String colId, String locId, String locName, RingResItem ringResItem,
                      String srcPage, String srcEntry, String srcEntryId);

    void goRecordMv(Context context, RingResItem ringResItem, String colId, String locId, String locName,
                    String srcPage, String srcEntry, String srcEntryId);
}
