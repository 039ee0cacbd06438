/*
 * Copies each field of a received column-detail protobuf message into plain public fields, so the
 * column can be held and passed around as a Serializable object.
 */
package com.iflytek.kuyin.bizmvbase.model;

import com.iflytek.kuyin.service.entity.MVColumnDetailProtobuf;

import java.io.Serializable;

public class MvColumnDetail implements Serializable {

    private static final long serialVersionUID = 4632430755641268831L;

    public String id;
    public String nm;
    public String desc;
    public String simg;
    public String dimg;
    public int tp;
    public String intr;

    /**
     * Reads all seven values from the message once; later changes to either object do not affect
     * the other.
     */
    public MvColumnDetail(MVColumnDetailProtobuf.MVColumnDetail protoMvColumnDetail){
        id = protoMvColumnDetail.getId();
        nm = protoMvColumnDetail.getNm();
        desc = protoMvColumnDetail.getDesc();
        simg = protoMvColumnDetail.getSimg();
        dimg = protoMvColumnDetail.getDimg();
        tp =protoMvColumnDetail.getTp();
        intr = protoMvColumnDetail.getIntr();
    }
}
