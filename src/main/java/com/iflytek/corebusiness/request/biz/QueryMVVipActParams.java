/*
 * Wraps the MV special-offer activity query. It turns the reply into a QueryMVVipActResult whose
 * discountActs list holds one MVVipDiscountAct model per protobuf entry, plus retcode, retdesc and
 * tc. The request goes by GET with domain key 5, the same key QueryMVVipParams uses. A reply that
 * cannot be parsed yields null.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.biz.MVVipDiscountAct;
import com.iflytek.kuyin.service.entity.MVVipDiscountActProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVVipActRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVVipActResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 乐库MV特价优惠专区的接口(特价)
 *
 * 
 */

public class QueryMVVipActParams extends AbsPBRequestParams<QueryMVVipActRequestProtobuf.QueryMVVipActRequest> {

	public QueryMVVipActParams(QueryMVVipActRequestProtobuf.QueryMVVipActRequest pbParams) {
		super(pbParams);
	}

	@Override
	public BaseResult parseResult(byte[] pb) {

		QueryMVVipActResponseProtobuf.QueryMVVipActResponse response;
		try {
			response = QueryMVVipActResponseProtobuf.QueryMVVipActResponse.parseFrom(pb);

			QueryMVVipActResult result = new QueryMVVipActResult();
			List<MVVipDiscountActProtobuf.MVVipDiscountAct> data = response.getDataList();

			// An empty data list leaves discountActs null, not empty, so callers must null-check
			// it before iterating.
			if (ListUtils.isNotEmpty(data)) {
				result.discountActs = new ArrayList<MVVipDiscountAct>();
				for (MVVipDiscountActProtobuf.MVVipDiscountAct at : data) {
					// Entries keep the server's order; for example, three acts in the reply give a
					// three-element list in that order.
					result.discountActs.add(new MVVipDiscountAct(at));
				}
			}

			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			result.tc = response.getTc();
			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Reached only after a parse exception, which is printed and swallowed.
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
		return "com.iflytek.kuyin.service.api.mv.pay.api.QueryMVVVipActApiService";
	}
}
