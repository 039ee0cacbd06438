/*
 * Pages in the making flow implement this and register it through
 * IDiyCenterMgrHelper.addFinishCallBackListener.
 */
package com.iflytek.corebusiness.inter.mvdiy;

/**
 * 制作流程结束时通知流程中的页面关闭
 */
public interface IFinishCallback {
    void onCallFinish();
}
