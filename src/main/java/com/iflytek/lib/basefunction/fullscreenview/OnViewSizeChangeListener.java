package com.iflytek.lib.basefunction.fullscreenview;

/**
 * 全屏秀视图尺寸变化的监听
 */
public interface OnViewSizeChangeListener {
}
