/*
 * Wraps a cancel-diy protobuf request for the HTTP layer and turns the protobuf response bytes
 * into a BaseResult. The request method, service name and domain key are fixed constants.
 */
package com.iflytek.kuyin.bizuser.vip.ringvip.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.CancelDiyRequestProtobuf;
import com.iflytek.kuyin.service.entity.CancelDiyResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class CancelDiyParams extends AbsPBRequestParams<CancelDiyRequestProtobuf.CancelDiyRequest>
{

	public CancelDiyParams(CancelDiyRequestProtobuf.CancelDiyRequest requestProtobuf)
	{
		super(requestProtobuf);
	}

	@Override
	public BaseResult parseResult(byte[] result)
	{
		try
		{
			// Parses the raw body; malformed bytes raise InvalidProtocolBufferException, which is
			// handled below.
			CancelDiyResponseProtobuf.CancelDiyResponse response = CancelDiyResponseProtobuf.CancelDiyResponse.parseFrom(result);
			// Only retcode, retdesc and tc are copied over, and any other response fields are
			// dropped.
			BaseResult bizResult = new BaseResult();
			bizResult.retcode = response.getRetcode();
			bizResult.retdesc = response.getRetdesc();
			bizResult.tc = response.getTc();
			return bizResult;
		}
		catch (InvalidProtocolBufferException e)
		{
			e.printStackTrace();
			// A parse failure returns null instead of a result, so callers must check for null
			// before reading retcode.
			return null;
		}
	}

	@Override
	public String getRequestMethod()
	{
		return "POST";
	}

	@Override
	public String getRequestName()
	{
		return "com.iflytek.kuyin.service.api.ring.core.api.CancelDiyApiService";
	}

	@Override
	public int getKuyinDomainKey()
	{
		return 3;
	}
}
