/*
 * Wraps a request protobuf for adding a leave word as a POST call, and turns the raw reply bytes
 * into an AddLeaveWordResult. The request is handed to the base class at construction. parseResult
 * copies the reply's status fields and id onto the result, or yields null when the bytes do not
 * parse.
 */
package com.iflytek.kuyin.bizuser.mainpage.messageboard.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.AddUserLeaveWordRequestProtobuf;
import com.iflytek.kuyin.service.entity.AddUserLeaveWordResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class AddLeaveWordParams extends
		AbsPBRequestParams<AddUserLeaveWordRequestProtobuf.AddUserLeaveWordRequest> {

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.common.simple.api.AddLeaveWordApiService";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public int getKuyinDomainKey() {
		return 0;
	}

	public AddLeaveWordParams(AddUserLeaveWordRequestProtobuf.AddUserLeaveWordRequest pRequestProtobuf) {
		super(pRequestProtobuf);
	}

	/**
	 * Returns null instead of throwing when pResultData is not a valid AddUserLeaveWordResponse,
	 * so callers must check for null before reading the result.
	 */
	@Override
	public BaseResult parseResult(byte[] pResultData) {
		try {
			AddUserLeaveWordResponseProtobuf.AddUserLeaveWordResponse response = AddUserLeaveWordResponseProtobuf.AddUserLeaveWordResponse
					.parseFrom(pResultData);
			AddLeaveWordResult result = new AddLeaveWordResult();
			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			result.tc = response.getTc();
			// The reply's id field is exposed as commentId on the result.
			result.commentId = response.getId();
			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return null;
	}
}
