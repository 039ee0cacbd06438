package com.iflytek.corebusiness.inter.ringbase;

/**
 * 设置铃声结果页的操作回调（铃声基础模块提供实现）
 */
public interface OnSetRingResultOptListener {
}
