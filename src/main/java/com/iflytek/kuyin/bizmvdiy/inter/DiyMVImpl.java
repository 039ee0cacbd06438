package com.iflytek.kuyin.bizmvdiy.inter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.corebusiness.inter.mvdiy.IDiyMV;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizmvdiy.album.PhotoViewerActiviy;
import com.iflytek.kuyin.bizmvdiy.instance.MvDiyCenterMgr;

/**
 * IDiyMV of the MV making module (registered with Router by the Application). The album way opens
 * the photo picker; the camera way (a recorder) is not part of this app.
 */
public class DiyMVImpl implements IDiyMV {
    @Override
    public boolean checkLogoutReleaseMvTask() {
        // No MV is published from here, so no task can be pending.
        return false;
    }

    @Override
    public void goAlbumDiyMV(Context context, String colId, String locId, String locName, RingResItem ringResItem,
                             String srcPage, String srcEntry, String srcEntryId) {
        MvDiyCenterMgr mgr = MvDiyCenterMgr.getInstance();
        if (!mgr.checkCanDiyMv(true)) {
            return;
        }
        mgr.d_actsrcpage = srcPage;
        mgr.d_actsrcentry = srcEntry;
        mgr.d_actsrcentryid = srcEntryId;
        Intent intent = new Intent(context, PhotoViewerActiviy.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void goRecordMv(Context context, RingResItem ringResItem, String colId, String locId, String locName,
                           String srcPage, String srcEntry, String srcEntryId) {
        Toast.makeText(context, "暂未适配,请等待更新", Toast.LENGTH_LONG).show();
    }
}
