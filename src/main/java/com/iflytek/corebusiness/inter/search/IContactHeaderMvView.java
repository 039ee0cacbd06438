package com.iflytek.corebusiness.inter.search;

/**
 * 联系人详情页头部的视频铃声视图（视频铃声模块提供实现）
 */
public interface IContactHeaderMvView {
}
