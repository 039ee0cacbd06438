/*
 * Builds the two shared protobuf headers that request messages carry. The general header takes
 * values from app configuration, the user's operator node, the device location, the user id and an
 * optional scene. The ring header takes values from the operator node and the ring/DIY query
 * result held by UserBizInfo. Each call reads the singleton state as it is at that moment, so a
 * header only reflects values set before it was built. Where a source object is null, its fields
 * are left unset in the builder.
 */
package com.iflytek.corebusiness.request.biz;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.location.Location;
import com.iflytek.corebusiness.helper.location.LocationManager;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf;
import com.iflytek.kuyin.service.entity.ApiBaseRingRequestProtobuf;
import com.iflytek.lib.utility.StringUtil;

/**
 * 对于请求基础参数的初始化操作
 * 
 *   包含ApiBaseRequest和ApiBaseRingRequest
 * 
 */
public class ApiBaseRequestParams {

	/**
	 * 初始化 ApiBaseRequest
	 */
	public static ApiBaseRequestProtobuf.ApiBaseRequest initApiBaseReqParams() {
		// Delegates with an empty scene. The isNotEmpty check below treats that as no scene, so
		// the scene field is never set on this path.
		return initApiBaseReqParams("");
	}

    public static ApiBaseRequestProtobuf.ApiBaseRequest initApiBaseReqParams(String scene) {
        ApiBaseRequestProtobuf.ApiBaseRequest.Builder params = ApiBaseRequestProtobuf.ApiBaseRequest.newBuilder();
        // 版本号
        params.setV(AppConfig.VERSION_NAME);
        // 渠道
        params.setCn(AppConfig.CHANNEL);
        // 包名
        params.setAn(AppConfig.AN);
        // UID
        params.setUi(AppConfig.getUid());
        //andriod id
        params.setDi(AppConfig.ANDROID_ID);
        // 设备类型
        params.setOt(AppConfig.OT);
        OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();
        // Without an operator node, the province and city fields stay at their protobuf defaults
        // instead of being filled.
        if (operateNode != null){
            // 运营节点 服务运营商终端归属地的省份
            params.setP(operateNode.province);
            // 运营节点 服务运营商终端归属地的城市
            params.setCity(operateNode.city);
        }
        Location location = LocationManager.getInstance().getLocation();
        // Location fields are optional in the same way: with no location, the country, province
        // and city fields stay unset.
        if (location != null){
            // 客户端国家代码
            params.setLcc(location.countrycode);
            // 客户端省份
            params.setLp(location.province);
            // 客户端终端地市
            params.setLcity(location.city);
        }
        // 客户端ID
        params.setUsid(UserMgr.getInstance().getUsId());
        // An empty scene leaves the field unset rather than sending an empty string.
        if (StringUtil.isNotEmpty(scene)){
            // 场景ID
            params.setScene(scene);
        }
        return params.build();
    }
	
	/**
	 * 初始化 ApiBaseRingRequest
	 */
	public static ApiBaseRingRequestProtobuf.ApiBaseRingRequest initApiBaseRingReqParams() {
		ApiBaseRingRequestProtobuf.ApiBaseRingRequest.Builder params = ApiBaseRingRequestProtobuf.ApiBaseRingRequest.newBuilder();
		// 获取operatenode
		OperateNode mOperateNode = UserBizInfo.getInstance().getOperateNode();
		if (mOperateNode != null) {
            // 彩铃功能(DUC/NDUS)权益状态
            params.setDucrtodiy(mOperateNode.ducrtodiy);
			// 非DUS用户彩铃权益状态
			params.setNdusdiy(mOperateNode.ndusdiy);
			// 运营节点 订购年包
			params.setOprights(mOperateNode.rights);
			// 运营节点 省份
			params.setP(mOperateNode.province);
			// 运营节点 计费类型
			params.setCt(mOperateNode.ct);
		}

		// 获取彩铃信息
		QueryRingDiyResult mQueryRingDiyResult = UserBizInfo.getInstance().getRingDiyResult();
        // QueryRingDiyResult is the type QueryBizParams.parseResult builds. Only its rights field
        // is copied into this header, and without a result the field stays unset.
        if (mQueryRingDiyResult != null) {
			// 包年包月彩铃权益状态
			params.setRights(mQueryRingDiyResult.rights);
		}
		params.setRpv(getRpv());
		return params.build();
	}

	/**
	 * Picks the rpv string from AppConfig.isKuYin(): "7" when it returns true, otherwise "3".
	 * initApiBaseRingReqParams sends that value unchanged in every ring header.
	 */
	public static String getRpv() {
		if (AppConfig.isKuYin()) {
			return "7";
		}
		return "3";
	}
}
