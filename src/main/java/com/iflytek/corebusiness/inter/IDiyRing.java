package com.iflytek.corebusiness.inter;

import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.view.BaseActivity;

/**
 * 铃声制作模块对外接口
 */
public interface IDiyRing {
    /**
     * @param type 制作方式
     * @param path 要编辑的音频，为空时先选择音频
     */
    void startEditRing(BaseActivity activity, int type, String path, StatsEntryInfo entryInfo);
}
