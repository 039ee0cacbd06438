/*
 * Builds the request for one column's details and turns the protobuf reply into a
 * QueryColResDetailResult whose colDetail wraps the reply's data in a ColRes. If the bytes do not
 * parse as a QueryColDetailResponse, parseResult returns null.
 */
package com.iflytek.corebusiness.request.colres;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.kuyin.service.entity.QueryColDetailResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * @description:根据栏目id查栏目信息
 */
public class QueryColResDetailParams extends AbsPBRequestParams{
	/** 请求name */
	public static final String NAME_REQUEST = "QueryColDetailApiService";

	public QueryColResDetailParams(MessageLite lite) {
		super(lite);
	}

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.ring.column.api.QueryColDetailApiService";
	}

	@Override
	public BaseResult parseResult(byte[] data) {
		QueryColDetailResponseProtobuf.QueryColDetailResponse response;
		try {
			response = QueryColDetailResponseProtobuf.QueryColDetailResponse.parseFrom(data);
			QueryColResDetailResult res=new QueryColResDetailResult();
			res.retcode = response.getRetcode();
			res.retdesc = response.getRetdesc();
			// colDetail is built even when retcode reports failure, since a protobuf message
			// getter returns a default message when the field is absent.
			res.colDetail=new ColRes(response.getData());
			return res;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Reached only after a parse failure, so callers must handle a null result.
		return null;
	}


	@Override
	public int getKuyinDomainKey() {
		// Key 2 is shared with the other column requests in this package.
		return 2;
	}
	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
