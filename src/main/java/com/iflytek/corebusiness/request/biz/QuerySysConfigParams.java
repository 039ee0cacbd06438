/*
 * Wraps the system parameter query. It flattens the reply's list of key/value SysParam entries
 * into a HashMap on QuerySysConfigResult, alongside retcode, retdesc and tc. The request goes by
 * GET with domain key 1, and a reply that cannot be parsed yields null.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.QuerySysParamRequestProtobuf;
import com.iflytek.kuyin.service.entity.QuerySysParamResponseProtobuf;
import com.iflytek.kuyin.service.entity.SysParamProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 查询系统参数配置接口
 *
 * 
 */

public class QuerySysConfigParams extends AbsPBRequestParams<QuerySysParamRequestProtobuf.QuerySysParamRequest> {

	public QuerySysConfigParams(QuerySysParamRequestProtobuf.QuerySysParamRequest pbParams) {
		super(pbParams);
	}

	@Override
	public BaseResult parseResult(byte[] pb) {
		QuerySysParamResponseProtobuf.QuerySysParamResponse response = null;
		try {
			response = QuerySysParamResponseProtobuf.QuerySysParamResponse.parseFrom(pb);

			QuerySysConfigResult result = new QuerySysConfigResult();
			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			result.tc = response.getTc();
			List<SysParamProtobuf.SysParam> paramList = response.getDataList();

			// An empty parameter list leaves data null rather than an empty map, so lookups need a
			// null check first.
			if (!ListUtils.isEmpty(paramList)) {
				result.data = new HashMap<String, String>();
				for (SysParamProtobuf.SysParam parm : paramList) {
					// A later entry with the same key overwrites an earlier one. For example,
					// entries ("a","1") then ("a","2") leave "a" mapped to "2".
					result.data.put(parm.getK(), parm.getV());
				}
			}

			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Reached only after a parse failure, which has already been printed.
		return null;
	}

	@Override
	public int getKuyinDomainKey() {
		return 1;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.common.simple.api.QuerySysParamApiService";
	}
}
