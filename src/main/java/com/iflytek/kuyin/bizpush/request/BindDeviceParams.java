/*
 * Wraps a protobuf bind-device request for the HTTP layer. The request model goes to the base
 * class, and the getters supply the service name, POST and domain key 0. parseResult copies the
 * retcode, retdesc and tc fields of the protobuf response into a BaseResult.
 */
package com.iflytek.kuyin.bizpush.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.BindDeviceRequestProtobuf;
import com.iflytek.kuyin.service.entity.BindDeviceResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class BindDeviceParams extends
		AbsPBRequestParams<BindDeviceRequestProtobuf.BindDeviceRequest>
{

	public BindDeviceParams(BindDeviceRequestProtobuf.BindDeviceRequest model)
	{
		super(model);
	}

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.msgcenter.business.api.BindDeviceApiService";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override public int getKuyinDomainKey()
	{
		return 0;
	}

	@Override
	public BaseResult parseResult(byte[] responsData)
	{
		// parseFrom reads the whole byte array as one BindDeviceResponse message.
		try {
			BindDeviceResponseProtobuf.BindDeviceResponse response =
					BindDeviceResponseProtobuf.BindDeviceResponse.parseFrom(responsData);
			BaseResult result = new BaseResult();
			result.retcode = response.getRetcode();
			result.retdesc = response.getRetdesc();
			result.tc = response.getTc();
			return result;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Bytes that are not a valid message only print a stack trace, so null here means the
		// response could not be parsed.
		return null;
	}
}
