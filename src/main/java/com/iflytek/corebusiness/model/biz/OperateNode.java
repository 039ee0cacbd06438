/*
 * Copies six string fields one-to-one from the protobuf OperateNode. Nothing is parsed, so status
 * values stay exactly as the service sends them and callers must compare them as strings.
 */
package com.iflytek.corebusiness.model.biz;

import com.iflytek.kuyin.service.entity.OperateNodeProtobuf;

import java.io.Serializable;

/**
 * 用户号码的运营节点：归属地省市、计费类型及彩铃权益
 */
public class OperateNode implements Serializable {

    private static final long serialVersionUID = 1L;

    public String province;
    public String city;
    /** 计费类型 */
    public String ct;
    /** 彩铃功能(DUC/NDUS)权益状态 */
    public String ducrtodiy;
    /** 非DUS用户彩铃权益状态 */
    public String ndusdiy;
    /** 订购年包 */
    public String rights;

    public OperateNode() {
    }

    public OperateNode(OperateNodeProtobuf.OperateNode node) {
        province = node.getProvince();
        city = node.getCity();
        ct = node.getCt();
        ducrtodiy = node.getDucrtodiy();
        ndusdiy = node.getNdusdiy();
        rights = node.getRights();
    }
}
