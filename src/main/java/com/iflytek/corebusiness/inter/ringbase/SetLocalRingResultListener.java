/*
 * Receives one flag telling whether setting a local ring succeeded.
 */
package com.iflytek.corebusiness.inter.ringbase;

/**
 * 设置本地铃声的结果回调（铃声基础模块提供实现）
 */
public interface SetLocalRingResultListener {
    void onSetLocalRingResult(boolean success);
}
