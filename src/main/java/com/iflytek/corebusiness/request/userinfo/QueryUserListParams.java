/*
 * Asks the account service for a batch of users and returns them in a QueryUserListResult as a map
 * from user id to User. That map has the shape that QueryColRingsResult.mergeUserInfo accepts,
 * keyed by id strings. retcode, retdesc and tc are copied first, so they are present even when no
 * users come back.
 */
package com.iflytek.corebusiness.request.userinfo;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.service.entity.QueryUserSimpleListRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserSimpleListResponseProtobuf;
import com.iflytek.kuyin.service.entity.UserSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.HashMap;
import java.util.List;

public class QueryUserListParams extends AbsPBRequestParams<QueryUserSimpleListRequestProtobuf.QueryUserSimpleListRequest> {

	public QueryUserListParams(QueryUserSimpleListRequestProtobuf.QueryUserSimpleListRequest msg) {
		super(msg);
	}

	@Override
	public BaseResult parseResult(byte[] data) {
		try {
			QueryUserSimpleListResponseProtobuf.QueryUserSimpleListResponse response = QueryUserSimpleListResponseProtobuf.QueryUserSimpleListResponse.parseFrom(data);
			QueryUserListResult result = new QueryUserListResult();
			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			result.tc = response.getTc();
			List<UserSimpleProtobuf.UserSimple> dataList = response.getDataList();
			// For an empty list userMap is not created here, so callers must allow for it being
			// unassigned.
			if (!ListUtils.isEmpty(dataList)) {
				// The map is sized to the list, and a repeated id keeps the last User, so two
				// entries for id "u1" leave one map entry.
				result.userMap = new HashMap<>(dataList.size());
				for (UserSimpleProtobuf.UserSimple userSimplePb : dataList) {
					result.userMap.put(userSimplePb.getId(), new User(userSimplePb));
				}
			}
			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Null only after a parse failure.
		return null;
	}
	

	@Override
	public int getKuyinDomainKey() {
		// Key 6 is used only by this request among those here.
		return 6;
	}

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.common.account.api.QueryUserListApiService";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
