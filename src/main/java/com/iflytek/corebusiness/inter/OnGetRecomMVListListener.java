/*
 * Receives recommended video lists; fromCache marks cached answers on both success and failure.
 */
package com.iflytek.corebusiness.inter;

import com.iflytek.corebusiness.model.mv.MVSimple;

import java.util.List;

/**
 * 推荐视频列表回调，fromCache 表示结果来自缓存
 */
public interface OnGetRecomMVListListener {
    void onGetRecomMVSuccess(List<MVSimple> list, boolean fromCache);

    void onGetRecomMVFailed(boolean fromCache);
}
