/*
 * Requests a column's sub-columns and sorts the reply into the lists of a QuerySubColResult. Each
 * ColumnRes becomes a ColRes and is dropped if it is a web-url or recommend-ad type that lacks
 * required fields; otherwise it goes into colResList. Recommend types also go into recomLocList,
 * and recommend ring-list types additionally into ringListRecomLocList. The paging and return
 * fields are copied from the reply after the lists are built.
 */
package com.iflytek.corebusiness.request.colres;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.kuyin.service.entity.ColumnResProtobuf;
import com.iflytek.kuyin.service.entity.QueryColsRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryColsResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class QuerySubColParams extends AbsPBRequestParams<QueryColsRequestProtobuf.QueryColsRequest> {
	public QuerySubColParams(QueryColsRequestProtobuf.QueryColsRequest message) {
		super(message);
	}

	@Override
	public BaseResult parseResult(byte[] data) {
		try {
			QueryColsResponseProtobuf.QueryColsResponse response = QueryColsResponseProtobuf.QueryColsResponse.parseFrom(data);

			QuerySubColResult querySubColResult = new QuerySubColResult();
			List<ColumnResProtobuf.ColumnRes> responseDataList = response.getDataList();
			// The three lists are created only when the reply has entries, so for an empty reply
			// they are not assigned here.
			if (responseDataList != null && !responseDataList.isEmpty()) {
				querySubColResult.colResList = new ArrayList<ColRes>();
				querySubColResult.recomLocList = new ArrayList<ColRes>();
				querySubColResult.ringListRecomLocList =new ArrayList<ColRes>();

				for (ColumnResProtobuf.ColumnRes columnRes : responseDataList) {
					ColRes col = new ColRes(columnRes);
					// 类型7需链接和图片，类型29还需名称和描述，缺失则跳过
					if (col.tp == ColRes.TYPE_COLUMN_WEBURL) {
						// Blank strings count as missing here, not only null or empty ones.
						if (StringUtil.isEmptyOrWhiteBlack(col.lkurl)|| StringUtil.isEmptyOrWhiteBlack(col.simg)) {
							continue;
						}
					} else if (col.tp == ColRes.TYPE_RECOMMEND_AD) {
						if (StringUtil.isEmptyOrWhiteBlack(col.lkurl)
								|| StringUtil.isEmptyOrWhiteBlack(col.simg)
								|| StringUtil.isEmptyOrWhiteBlack(col.nm)
								|| StringUtil.isEmptyOrWhiteBlack(col.desc)) {
							continue;
						}
					}
					// Reply order is kept, and an accepted column can sit in up to three lists as
					// the same ColRes object.
					querySubColResult.colResList.add(col);
					if(col.isRecommendType()){
						querySubColResult.recomLocList.add(col);
						// This check is nested, so a ring-list column reaches ringListRecomLocList
						// only when isRecommendType is also true.
						if(col.isRecommendRingListType()){
							querySubColResult.ringListRecomLocList.add(col);
						}
					}
				}
			}
			// These fields are set whether or not data was present, so an empty reply still
			// carries retcode and paging values.
			querySubColResult.retcode = response.getRetcode();
			querySubColResult.retdesc= response.getRetdesc();
			querySubColResult.tc = response.getTc();
			querySubColResult.px = response.getPx();
			querySubColResult.rv = response.getRv();
			querySubColResult.total = response.getTotal();
			querySubColResult.retdesc = response.getRetdesc();
			querySubColResult.retcode = response.getRetcode();

			return querySubColResult;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Null only after a parse failure.
		return null;
	}
	@Override
	public int getKuyinDomainKey() {
		return 2;
	}
	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.ring.column.api.QueryColsApiService";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
