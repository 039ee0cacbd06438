package com.iflytek.corebusiness.model.ring;

import com.iflytek.kuyin.service.entity.CopyrightInfoProtobuf;

import java.io.Serializable;

/**
 * 铃声的一项版权，type 为版权类型(1、2、3)
 */
public class RingCopyRightInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;

    public RingCopyRightInfo() {
    }

    public RingCopyRightInfo(CopyrightInfoProtobuf.CopyrightInfo info) {
        // Copies only the tp field, and info must not be null.
        type = info.getTp();
    }
}
