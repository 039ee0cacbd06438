/*
 * Common view of an item in a video ringtone feed, built on IAdAbleData.
 */
package com.iflytek.corebusiness.model.mv;

import com.iflytek.kuyin.libad.bean.IAdAbleData;

/**
 * 视频彩铃列表/信息流中的一项资源(作品、栏目等)
 */
public interface IMvResourceItem extends IAdAbleData {

    String getId();

    /** 资源类型 */
    int getResourceType();

    /** 插入列表时的位置 */
    int getInsertPosition();

    /** 在信息流中的展示类型 */
    int getInfoStreamType();
}
