/*
 * Pages in a video ringtone making flow add an IFinishCallback when they join and remove the same
 * one when they leave. The two back-press stat calls differ only by the extra result string.
 */
package com.iflytek.corebusiness.inter.mvdiy;

/**
 * 视频铃声制作流程管理：流程中的页面登记结束回调，返回时上报统计
 */
public interface IDiyCenterMgrHelper {
    void addFinishCallBackListener(IFinishCallback callback);

    void removeFinishCallBackListener(IFinishCallback callback);

    void doStatOnBack(String eventId, String locPage, String locName);

    void doStatOnBackEventResult(String eventId, String locPage, String locName, String result);
}
