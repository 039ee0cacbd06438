package com.iflytek.kuyin.bizmvdiy.instance;

import android.os.Build;
import android.widget.Toast;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.inter.mvdiy.IDiyCenterMgrHelper;
import com.iflytek.corebusiness.inter.mvdiy.IFinishCallback;
import com.iflytek.corebusiness.stats.StatsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The MV making flow: where it was entered from (d_act* of its stats), the pages that close when
 * it ends (finishFlow), and the check that making can start here.
 */
public class MvDiyCenterMgr implements IDiyCenterMgrHelper {
    private static final MvDiyCenterMgr sInstance = new MvDiyCenterMgr();
    public String d_actsrcpage;
    public String d_actsrcentry;
    public String d_actsrcentryid;
    private final List<IFinishCallback> mFinishCallbacks = new ArrayList<>();

    public static MvDiyCenterMgr getInstance() {
        return sInstance;
    }

    /**
     * Making needs API 21 (the recorder and the encoder of the flow); with toast, says so.
     */
    public boolean checkCanDiyMv(boolean toast) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (toast) {
                Toast.makeText(AppConfig.mApplictaionContext, "暂未适配,请等待更新", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Closes every page of the flow.
     */
    public void finishFlow() {
        for (IFinishCallback callback : new ArrayList<>(mFinishCallbacks)) {
            callback.onCallFinish();
        }
        mFinishCallbacks.clear();
    }

    @Override
    public void addFinishCallBackListener(IFinishCallback callback) {
        if (callback != null && !mFinishCallbacks.contains(callback)) {
            mFinishCallbacks.add(callback);
        }
    }

    @Override
    public void removeFinishCallBackListener(IFinishCallback callback) {
        mFinishCallbacks.remove(callback);
    }

    private Map<String, String> actMap() {
        Map<String, String> map = new HashMap<>();
        map.put("d_actsrcpage", d_actsrcpage);
        map.put("d_actsrcentry", d_actsrcentry);
        map.put("d_actsrcentryid", d_actsrcentryid);
        return map;
    }

    @Override
    public void doStatOnBack(String eventId, String locPage, String locName) {
        StatsHelper.onOptEvent(eventId, locPage, locName, null, actMap());
    }

    @Override
    public void doStatOnBackEventResult(String eventId, String locPage, String locName, String result) {
        Map<String, String> map = actMap();
        map.put("d_result", result);
        StatsHelper.onOptEvent(eventId, locPage, locName, null, map);
    }
}
