/*
 * Serializable item type for the diyds list in QueryRingDiyResult. It declares no fields, and the
 * protobuf constructor reads nothing from detail.
 */
package com.iflytek.corebusiness.model.biz;

import com.iflytek.kuyin.service.entity.DiyDetailProtobuf;

import java.io.Serializable;

/**
 * DIY业务明细(查询业务信息接口返回的diyds项)
 */
public class DiyDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    public DiyDetail() {
    }

    public DiyDetail(DiyDetailProtobuf.DiyDetail detail) {
    }
}
