/*
 * Wraps the business query for ring and DIY status. It converts the reply into a
 * QueryRingDiyResult carrying both statuses, the rights value, the converted DIY details, an
 * expiry time and the common status fields. The request goes by POST with domain key 0, and a
 * reply that cannot be parsed yields null.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.biz.DiyDetail;
import com.iflytek.kuyin.service.entity.DiyDetailProtobuf;
import com.iflytek.kuyin.service.entity.QueryBizRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryBizResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 
 * 查询业务信息 接口： 包括（彩铃、DIY 的激活状态、权益）
 * 
 */

public class QueryBizParams extends
		AbsPBRequestParams<QueryBizRequestProtobuf.QueryBizRequest> {

	/**
	 * 只查询彩铃状态
	 */
	public static final String QUERY_TYPE_ONLY_RING = "1";
	/**
	 * 只查询DIY状态
	 */
	public static final String QUERY_TYPE_ONLY_DIY_RING = "2";
	/**
	 * 查询彩铃和DIY状态
	 */
	public static final String QUERY_TYPE_RING_AND_DIY = "3";

	public QueryBizParams(QueryBizRequestProtobuf.QueryBizRequest pbParams) {
		super(pbParams);
	}

	@Override
	public BaseResult parseResult(byte[] pb) {
		QueryBizResponseProtobuf.QueryBizResponse response = null;
		try {
			response = QueryBizResponseProtobuf.QueryBizResponse.parseFrom(pb);

			// ApiBaseRequestParams.initApiBaseRingReqParams reads the rights field of a
			// QueryRingDiyResult obtained from UserBizInfo. That is the field filled just below.
			QueryRingDiyResult result = new QueryRingDiyResult();
			result.ringsts = response.getRingsts();
			result.diysts = response.getDiysts();
			result.rights = response.getRights();

			List<DiyDetailProtobuf.DiyDetail> diyDs = response.getDiydsList();
			// When there are no DIY details, diyds stays null rather than becoming an empty list,
			// so readers must null-check it.
			if(ListUtils.isNotEmpty(diyDs)) {
				result.diyds = new ArrayList<DiyDetail>();
				Iterator<DiyDetailProtobuf.DiyDetail> iterator = diyDs.iterator();
				while (iterator.hasNext()) {
					DiyDetailProtobuf.DiyDetail node = iterator.next();

					// Each protobuf DiyDetail is wrapped in a model DiyDetail, and the list keeps
					// the server's order.
					result.diyds.add(new DiyDetail(node));
				}
			}

			// 结果有效期 30 分钟
			result.validTime = System.currentTimeMillis()
					+ 1800000L;
			// The validTime set just above is an absolute epoch time in milliseconds. For example,
			// a reply parsed when the clock reads 1,000,000 gets validTime 2,800,000.
			result.tc = response.getTc();
			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();

			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Reached only when parsing throws; the exception is printed and the caller gets null.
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
		return "com.iflytek.kuyin.service.api.ring.core.api.QueryBizApiService";
	}

}
