/*
 * Wraps a leave-word query protobuf as a POST call and turns the reply bytes into a
 * QueryLeaveWordResult. parseResult copies the status fields, lastid and the hasmore flag, then
 * converts each non-null LeaveWord in the reply into a Commentary. When the reply list is empty,
 * data is left unset. On bytes that do not parse it yields null.
 */
package com.iflytek.kuyin.bizuser.mainpage.messageboard.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.kuyin.service.entity.LeaveWordProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserLeaveWordRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserLeaveWordResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryLeaveWordParams
		extends AbsPBRequestParams<QueryUserLeaveWordRequestProtobuf.QueryUserLeaveWordRequest> {

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.common.simple.api.QueryLeaveWordApiService";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public int getKuyinDomainKey() {
		return 0;
	}

	public QueryLeaveWordParams(QueryUserLeaveWordRequestProtobuf.QueryUserLeaveWordRequest pRequestProtobuf) {
		super(pRequestProtobuf);
	}

	@Override
	public BaseResult parseResult(byte[] pResultData) {
		try {
			QueryUserLeaveWordResponseProtobuf.QueryUserLeaveWordResponse response = QueryUserLeaveWordResponseProtobuf.QueryUserLeaveWordResponse
					.parseFrom(pResultData);
			QueryLeaveWordResult result = new QueryLeaveWordResult();
			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			result.tc = response.getTc();
			// The reply's lastid is kept on the result under the name lresid.
			result.lresid = response.getLastid();
			// Only the value 1 counts as true; a reply carrying 0, or any other number such as 2,
			// gives hasmore false.
			result.hasmore = response.getHasmore() == 1;

			List<LeaveWordProtobuf.LeaveWord> dataList = response.getDataList();
			// An empty or missing reply list leaves result.data as its default instead of an empty
			// list, so readers must handle that case.
			if (ListUtils.isNotEmpty(dataList)) {
				result.data = new ArrayList<Commentary>();
				for (LeaveWordProtobuf.LeaveWord pb : dataList) {
					// Null entries are skipped, so data can hold fewer items than the reply list.
					if (pb != null) {
						Commentary commentary = new Commentary(pb);
						result.data.add(commentary);
					}
				}
			}
			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return null;
	}
}
