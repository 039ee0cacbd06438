/*
 * Wraps a request protobuf for deleting a leave word as a POST call, and turns the reply bytes
 * into a plain BaseResult. The request goes to the base class at construction, and parseResult
 * reads back only the status fields, or yields null when the bytes do not parse.
 */
package com.iflytek.kuyin.bizuser.mainpage.messageboard.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.DelUserLeaveWordRequestProtobuf;
import com.iflytek.kuyin.service.entity.DelUserLeaveWordResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class DelLeaveWordParams extends 
	AbsPBRequestParams<DelUserLeaveWordRequestProtobuf.DelUserLeaveWordRequest> {

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.common.simple.api.DelLeaveWordApiService";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public int getKuyinDomainKey() {
		return 0;
	}

	public DelLeaveWordParams(DelUserLeaveWordRequestProtobuf.DelUserLeaveWordRequest pRequestProtobuf) {
		super(pRequestProtobuf);
	}

	@Override
	public BaseResult parseResult(byte[] pResultData) {
		try {
			DelUserLeaveWordResponseProtobuf.DelUserLeaveWordResponse response = DelUserLeaveWordResponseProtobuf.DelUserLeaveWordResponse.parseFrom(pResultData);
			// A plain BaseResult is enough because only retcode, retdesc and tc are copied from
			// the reply.
			BaseResult result = new BaseResult();
			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			result.tc = response.getTc();
			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Reached only after a parse failure, so callers get null instead of an exception.
		return null;
	}
}
