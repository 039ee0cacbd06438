/*
 * Wraps the MV VIP rights query. It converts the reply's single data message into an MVVip model
 * inside a QueryMVVipResult, along with the common status fields. The request goes by GET with
 * domain key 5, and a reply that cannot be parsed yields null.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.biz.MVVip;
import com.iflytek.kuyin.service.entity.QueryMVVipRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVVipResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 *
 * 查询MVVip权益信息接口
 *
 * 
 */

public class QueryMVVipParams extends AbsPBRequestParams<QueryMVVipRequestProtobuf.QueryMVVipRequest> {

	public QueryMVVipParams(QueryMVVipRequestProtobuf.QueryMVVipRequest pbParams) {
		super(pbParams);
	}

	@Override
	public BaseResult parseResult(byte[] pb) {

		QueryMVVipResponseProtobuf.QueryMVVipResponse response;
		try {
			response = QueryMVVipResponseProtobuf.QueryMVVipResponse.parseFrom(pb);

			QueryMVVipResult result = new QueryMVVipResult();
			// Protobuf getters for message fields return a default instance rather than null. An
			// MVVip is therefore built for every parsed reply, even one without data.
			result.mvVip = new MVVip(response.getData());

			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			result.tc = response.getTc();
			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Parse failures are printed and reported to the caller only as null.
		return null;
	}

	@Override
	public int getKuyinDomainKey() {
		return 5;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.mv.pay.api.QueryMVVipApiService";
	}
}
