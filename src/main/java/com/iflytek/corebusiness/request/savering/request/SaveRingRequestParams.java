/*
 * Sends a save-ring request built by the caller and reads back the saved ring's id, tc and money
 * into a SaveRingResult. Unlike the column requests, it uses domain key 3. A reply that does not
 * parse as a SaveRingResponse gives null, so callers must check for it before reading retcode.
 */
package com.iflytek.corebusiness.request.savering.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.SaveRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.SaveRingResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * @desc: 请求参数
 */
public class SaveRingRequestParams extends AbsPBRequestParams<SaveRingRequestProtobuf.SaveRingRequest> {

	public SaveRingRequestParams(SaveRingRequestProtobuf.SaveRingRequest request) {
		super(request);
	}

	@Override
	public int getKuyinDomainKey() {
		return 3;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.ring.business.simple.api.SaveRingApiService";
	}

	/**
	 * @param data
	 * @desc: 解析数据
	 */
	@Override
	public BaseResult parseResult(byte[] data) {
		try {
			SaveRingResponseProtobuf.SaveRingResponse response = SaveRingResponseProtobuf.SaveRingResponse.parseFrom(data);
			SaveRingResult result = new SaveRingResult();
			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			// id, tc and money are copied without checking retcode, so on a failed save they hold
			// whatever values the reply carries, or the protobuf defaults.
			result.id = response.getId();
			result.tc = response.getTc();
			result.money = response.getMoney();
			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return null;
	}
}
