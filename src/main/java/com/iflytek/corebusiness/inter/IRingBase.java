/*
 * Contract of the ring base module: setting local ringtones, syncing set history, ring tags, order
 * status and a ring options dialog.
 */
package com.iflytek.corebusiness.inter;

import android.content.Context;

import com.iflytek.corebusiness.inter.ringbase.OnSetRingResultOptListener;
import com.iflytek.corebusiness.inter.ringbase.SetLocalRingResultListener;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.view.BaseActivity;

import java.util.List;

/**
 * 铃声基础模块对外接口：设置本地铃声、彩铃标签、订购状态
 */
public interface IRingBase {
    void syncSetRingHistory(String ringId, int setType);

    void setLocalRing(Context context, int type, String path, String name, String fromType);

    void clearRingOrderStatus();

    /**
     * Unlike setLocalRing, this reports its outcome through a result listener and an option
     * listener.
     */
    void setRingTone(Context context, String path, String name, SetLocalRingResultListener setLocalRingResultListener,
                     OnSetRingResultOptListener optListener);

    boolean needSetRingByPlugin(Context context);

    /**
     * Completion is signalled through OnGetRingTagCompleteListener, which carries no data.
     */
    boolean getRingTag(List<RingResItem> resList, int requestFrom, OnGetRingTagCompleteListener listener);

    void showOptRingDialog(BaseActivity activity, RingResItem ringResItem);

    interface OnGetRingTagCompleteListener {
        void onGetRingTagComplete();
    }
}
