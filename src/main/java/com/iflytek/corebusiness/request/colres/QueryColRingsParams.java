/*
 * Requests the rings of one column and converts the protobuf reply into a QueryColRingsResult of
 * RingResItem entries. Two flags change how the reply is parsed and must be set before it arrives:
 * setFilterCharge drops charged rings, and setIsCdn skips merging bought status. After the list is
 * built, author info is merged into the same result object. The returned result therefore already
 * carries authors and, when the reply is not from CDN, charge status.
 */
package com.iflytek.corebusiness.request.colres;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.helper.reqestmergeuserinfo.UserInfoMergeAPI;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.service.entity.QueryColRingsRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryColRingsResponseProtobuf;
import com.iflytek.kuyin.service.entity.RingSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 请求参数
 */
public class QueryColRingsParams extends
		AbsPBRequestParams<QueryColRingsRequestProtobuf.QueryColRingsRequest> {
	/** 请求name */
	public static final String NAME_REQUEST = "QueryColRingsApiService";
	// 是否从cdn返回数据
	private boolean mIsCdn;
	/**
	 * When true, parseResult skips each ring whose charge matches "1"; the default false keeps all
	 * rings.
	 */
	private boolean mFilterCharge;

	/**
	 * @desc:构造方法
	 */
	public QueryColRingsParams(QueryColRingsRequestProtobuf.QueryColRingsRequest request) {
		super(request);
	}

	public void setFilterCharge(boolean filterCharge) {
		this.mFilterCharge = filterCharge;
	}

	/**
	 * @desc:设置是否从cdn获取数据
	 */
	public void setIsCdn(boolean isCdn) {
		this.mIsCdn = isCdn;
	}

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.ring.column.api.QueryColRingsApiService";
	}

	/**
	 * @desc:解析数据
	 * @param data
	 * @return 解析结果
	 */
	@Override
	public BaseResult parseResult(final byte[] data) {
		QueryColRingsResult result = new QueryColRingsResult();
		try {
			QueryColRingsResponseProtobuf.QueryColRingsResponse response = QueryColRingsResponseProtobuf.QueryColRingsResponse
					.parseFrom(data);
			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
            // total and px are cast to int and copied as sent; total is not adjusted for rings
            // dropped below.
            result.total=(int)response.getTotal();
			result.px=(int)response.getPx();
            List<RingResItem> ringResItems=new ArrayList<>();
            List<RingSimpleProtobuf.RingSimple> ringSimpleList=response.getDataList();
            if(ListUtils.isNotEmpty(ringSimpleList)){
                for (RingSimpleProtobuf.RingSimple ringSimple : ringSimpleList) {
					// Filtering happens before items are built, so total still counts dropped
					// rings; e.g. 10 rings with 3 charged give total 10 but 7 items in data.
					if (mFilterCharge && StringUtil.isSameText("1",ringSimple.getCharge())) {
						continue;
					}
					// Each item gets px - 1 and the reply's tc; with px 1 every item receives 0.
					RingResItem ringItem = new RingResItem(ringSimple, result.px - 1, response.getTc());
					ringResItems.add(ringItem);
                }
            }
			result.data=ringResItems;
			// The manager receives the whole result, which supplies ring ids and accepts statuses
			// through IRingChargeStatusResult.
			if (!mIsCdn) {
				RingChargeStatusMergeManager manager = RingChargeStatusMergeManager.getInstance();
				manager.mergeChargeStatus(result);
			}
			// Runs in both the CDN and non-CDN cases, after data is assigned, because the result
			// reads usids from data.
			UserInfoMergeAPI.getInstance().mergeUserInfo(result);

		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// A parse failure yields null rather than a partly filled result.
			return null;
		}
		return result;
	}

	@Override
	public int getKuyinDomainKey() {
		return 2;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
