/*
 * Implements the IRingBase contract by handing each call to a helper in this module, such as
 * request helpers, set-ring helpers, the tag manager, the charge-status manager or the operation
 * dialog. It keeps no state of its own, so calls can be made in any order and results come only
 * from the helpers.
 */
package com.iflytek.kuyin.bizringbase.inter;

import android.content.Context;

import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.inter.IRingBase;
import com.iflytek.corebusiness.inter.ringbase.OnSetRingResultOptListener;
import com.iflytek.corebusiness.inter.ringbase.SetLocalRingResultListener;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.colorring.GetRingTagMgr;
import com.iflytek.kuyin.bizringbase.opt.OptRingDialog;
import com.iflytek.kuyin.bizringbase.setlocalring.SetLocalRingHelper;
import com.iflytek.kuyin.bizringbase.setlocalring.SetLocalRingRequestHelper;
import com.iflytek.kuyin.bizringbase.setlocalring.SetRingHelper;
import com.iflytek.lib.view.BaseActivity;

import java.util.List;

/**
 * Class Description:
 * IRingBase接口实现
 */
public class RingBaseImpl implements IRingBase {

    /**
     * 同步铃声设置信息到后台
     * @param ringId
     * @param setType
     */
    @Override
    public void syncSetRingHistory(String ringId, int setType) {
        // A fresh request helper is built for every sync, so no request state is shared between
        // calls.
        SetLocalRingRequestHelper helper = new SetLocalRingRequestHelper();
        helper.request(ringId, setType);
    }

    @Override
    public void setLocalRing(Context context, int type, String path, String name, String fromType) {
        SetLocalRingHelper.setLocalRing(context, type, path, name, fromType);
    }

    @Override
    public void clearRingOrderStatus() {
        RingChargeStatusMergeManager.getInstance().clear();
    }

    @Override
    public void setRingTone(Context context, String path, String name, SetLocalRingResultListener setLocalRingResultListener, OnSetRingResultOptListener optListener) {
        SetRingHelper.setRingtone(context, path, name, setLocalRingResultListener,optListener);
    }

    @Override
    public boolean needSetRingByPlugin(Context context) {
        // The plugin-install check runs first, and the && short-circuits, so
        // needSetRingToneByPlugin is only asked when the plugin is installed.
        return SetRingHelper.isPluginInstall(context) && SetRingHelper.needSetRingToneByPlugin();
    }

    @Override
    public boolean getRingTag(List<RingResItem> resList, int requestFrom, OnGetRingTagCompleteListener listener) {
        boolean bSuc = false;
        // When the singleton is null, no tag request is sent and false is returned; otherwise the
        // manager's own success flag is passed back.
        GetRingTagMgr tagMgr = GetRingTagMgr.getInstance();
        if (tagMgr != null) {
            bSuc = tagMgr.getRingTag(resList, requestFrom, listener);
        }
        return bSuc;
    }

    @Override
    public void showOptRingDialog(BaseActivity activity, RingResItem ringResItem) {
        // Builds a new dialog per call, bound to the given activity and ring item, and shows it
        // right away.
        OptRingDialog optRingDialog = new OptRingDialog(activity, ringResItem);
        optRingDialog.show();
    }
}
