/*
 * Holds the process-wide values needed to build the two protobuf base headers for requests made
 * from the background service. The setters store the operator node, user rights, usid and
 * location. The two init methods read these fields, together with fixed AppConfig values, each
 * time a header is built, so a setter affects only headers built after it runs.
 */
package com.iflytek.kuyin.bizmvbase.ipc.callshow;

import android.text.TextUtils;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.location.Location;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf;
import com.iflytek.kuyin.service.entity.ApiBaseRingRequestProtobuf;

public class BgServiceBrreqParams {

    private static BgServiceBrreqParams mInstance = null;

    private OperateNode mOperateNode;
    private String mUsid;
    private String mUserRights;
    private Location mLocation;

    private BgServiceBrreqParams() {
    }


    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized BgServiceBrreqParams getInstance() {
        if (mInstance == null) {
            mInstance = new BgServiceBrreqParams();
        }
        return mInstance;
    }

    public void setBrreqNode(OperateNode operateNode) {
        this.mOperateNode = operateNode;
    }

    public void setBrreqRights(String brreqRights) {
        this.mUserRights = brreqRights;
    }

    public void setUsid(String brreqUsid) {
        this.mUsid = brreqUsid;
    }

    public void setLocation(Location location) {
        this.mLocation = location;
    }

    /**
     * V, cn, an, ui, di and ot are always set from AppConfig. Usid, operator province and city,
     * and the location fields are added only when present, so an empty usid or a null node or
     * location leaves those header fields unset.
     */
    public ApiBaseRequestProtobuf.ApiBaseRequest initApiBaseReqParams() {
        ApiBaseRequestProtobuf.ApiBaseRequest.Builder builder = ApiBaseRequestProtobuf.ApiBaseRequest.newBuilder();
        builder.setV(AppConfig.VERSION_NAME);
        builder.setCn(AppConfig.CHANNEL);
        builder.setAn(AppConfig.AN);
        builder.setUi(AppConfig.getUid());
        builder.setDi(AppConfig.ANDROID_ID);
        builder.setOt(AppConfig.OT);
        if (!TextUtils.isEmpty(mUsid)) {
            builder.setUsid(mUsid);
        }
        if (mOperateNode != null) {
            builder.setP(mOperateNode.province);
            builder.setCity(mOperateNode.city);
        }
        if (null != mLocation) {
            builder.setLcc(mLocation.countrycode);
            builder.setLp(mLocation.province);
            builder.setLcity(mLocation.city);
        }
        return builder.build();
    }

    /**
     * Operator fields come from mOperateNode only when it is set, and rights only when mUserRights
     * is non-empty; rpv is always included.
     */
    public ApiBaseRingRequestProtobuf.ApiBaseRingRequest initApiBaseRingReqParams() {
        ApiBaseRingRequestProtobuf.ApiBaseRingRequest.Builder builder = ApiBaseRingRequestProtobuf.ApiBaseRingRequest.newBuilder();
        if (null != mOperateNode) {
            builder.setDucrtodiy(mOperateNode.ducrtodiy);
            builder.setNdusdiy(mOperateNode.ndusdiy);
            builder.setOprights(mOperateNode.rights);
            builder.setP(mOperateNode.province);
            builder.setCt(mOperateNode.ct);
        }
        if (!TextUtils.isEmpty(mUserRights)) {
            builder.setRights(mUserRights);
        }
        builder.setRpv(ApiBaseRequestParams.getRpv());
        return builder.build();
    }

}
