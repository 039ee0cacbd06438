/*
 * Wraps the operator-node query and converts its data message into an OperateNode inside a
 * QueryOpInfoResult, together with retcode, retdesc and tc. The request goes by POST with domain
 * key 0, and null is returned when the reply cannot be parsed. ApiBaseRequestParams reads the
 * province, city, rights and billing fields of an OperateNode when it builds request headers.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.kuyin.service.entity.QueryOperatorNodeRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryOperatorNodeResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 *
 * 查询运营商信息接口
 *
 * 
 */

public class QueryOpInfoParams extends AbsPBRequestParams<QueryOperatorNodeRequestProtobuf.QueryOperatorNodeRequest> {

	public QueryOpInfoParams(QueryOperatorNodeRequestProtobuf.QueryOperatorNodeRequest pbParams) {
		super(pbParams);
	}

	@Override
	public BaseResult parseResult(byte[] pb) {

		QueryOperatorNodeResponseProtobuf.QueryOperatorNodeResponse response;
		try {
			response = QueryOperatorNodeResponseProtobuf.QueryOperatorNodeResponse.parseFrom(pb);

			QueryOpInfoResult result = new QueryOpInfoResult();
			// getData returns a default instance when the field is absent, so an OperateNode is
			// constructed for every parsed reply.
			result.operateNode = new OperateNode(response.getData());

			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			result.tc = response.getTc();
			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Null here is the only sign that the reply bytes could not be parsed.
		return null;
	}

	@Override
	public int getKuyinDomainKey() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.ring.core.api.QueryOperatorNodeApiService";
	}
}
