/*
 * Holds one contact's MV binding, filled either by fastjson from the JSON keys in the annotations
 * or from a protobuf MVContact record. The protobuf constructor builds an MvDetail only when the
 * record has a non-empty mv id, so mvDetail can be null on that path. The no-arg constructor
 * always allocates one.
 */
package com.iflytek.kuyin.bizmvbase.http.querymvcontacts;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.service.entity.MVContactProtobuf;

import java.io.Serializable;
import java.util.ArrayList;

public class MvContact implements Serializable {

    private static final long serialVersionUID = 1365589644839896321L;
    @JSONField(name = "usid")
    public String usid;
    @JSONField(name = "phone")
    public String phoneNumber;
    @JSONField(name = "revmv")
    public boolean revMv;
    @JSONField(name = "mvdetail")
    public MvDetail mvDetail;
    @JSONField(name = "name")
    public String name;
    public int mrs;

    /**
     * True only when mrs equals 1. QueryContactsMVParams drops every contact for which this is
     * false.
     */
    public boolean isValidMV(){
        return this.mrs == 1;
    }

    public MvContact() {
        mvDetail = new MvDetail();
    }

    public MvContact(MVContactProtobuf.MVContact mvContact) {
        usid = mvContact.getUsid();
        phoneNumber = mvContact.getPhone();
        // Any revmv value other than 1, such as 0, gives false.
        revMv = mvContact.getRevmv() == 1;
        mrs = mvContact.getMrs();
        if (!TextUtils.isEmpty(mvContact.getMvid())) {
            mvDetail = new MvDetail();
            mvDetail.id = mvContact.getMvid();
            mvDetail.srcType = mvContact.getSrctype();
            mvDetail.url = mvContact.getMvurl();
            mvDetail.simg = mvContact.getSpic();
            mvDetail.picUrls = new ArrayList<>(mvContact.getPicurlsList());
            // The detail keeps its own copy of mrs, so code holding only the MvDetail can still
            // read it.
            mvDetail.mrs=mrs;
        }
    }
}
