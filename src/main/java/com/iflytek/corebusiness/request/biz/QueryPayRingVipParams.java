/*
 * Wraps the ring VIP subscription query. It copies the reply's retcode, retdesc and tc, plus
 * paysts, paystsd, et and rday, into a QueryPayRingVipResult. The request goes by POST with domain
 * key 6, and a reply that cannot be parsed yields null.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.QueryPayRingVipRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryPayRingVipResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 查询VIP订购信息请求
 * 
 */
public class QueryPayRingVipParams extends AbsPBRequestParams<QueryPayRingVipRequestProtobuf.QueryPayRingVipRequest> {

	public QueryPayRingVipParams(QueryPayRingVipRequestProtobuf.QueryPayRingVipRequest pbParams) {
		super(pbParams);
	}

	@Override
	public BaseResult parseResult(byte[] pb) {
		QueryPayRingVipResponseProtobuf.QueryPayRingVipResponse response;
		try {
			response = QueryPayRingVipResponseProtobuf.QueryPayRingVipResponse.parseFrom(pb);

			QueryPayRingVipResult result = new QueryPayRingVipResult();
			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			result.tc = response.getTc();
			// The four subscription fields are copied exactly as the server sends them, with no
			// conversion or validation.
			result.paysts = response.getPaysts();
			result.paystsd = response.getPaystsd();
			result.et = response.getEt();
			result.rday = response.getRday();
			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Parse exceptions are printed and swallowed, so null is the only failure signal callers
		// see.
		return null;
	}

	@Override
	public int getKuyinDomainKey() {
		return 6;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.ring.pay.api.QueryPayRingVipApiService";
	}
}
