/*
 * Describes the login POST request and builds a LoginResult from the protobuf response. The result
 * holds a User built from the returned user data, the new-user flag and coin amount, the common
 * status fields, and an RftokenResult. That RftokenResult carries the tokens, an absolute expiry
 * time and the ui captured from the request at construction. Bytes that fail protobuf parsing give
 * null.
 */
package com.iflytek.corebusiness.request.account;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.request.biz.RftokenResult;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf;
import com.iflytek.kuyin.service.entity.LoginRequestProtobuf;
import com.iflytek.kuyin.service.entity.LoginResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.NumberUtil;

/**
 * 登录业务请求参数类
 * 
 */
public class LoginParams extends AbsPBRequestParams<LoginRequestProtobuf.LoginRequest> {

	/**
	 * Taken from the request's breq when present, and copied into tokenResult.ui after a response.
	 */
	private String mUi;

	public LoginParams(LoginRequestProtobuf.LoginRequest protoBufModel) {
		super(protoBufModel);

		if (protoBufModel != null) {
			ApiBaseRequestProtobuf.ApiBaseRequest baseRequest = protoBufModel.getBreq();
			if (baseRequest != null) {
				mUi = baseRequest.getUi();
			}
		}
	}

	@Override
	public String getRequestName() {
		return "com.iflytek.kuyin.service.api.common.account.api.LoginApiService";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public int getKuyinDomainKey() {
		return 6;
	}

	@Override
	public BaseResult parseResult(byte[] resp) {
		try {
			LoginResponseProtobuf.LoginResponse pbResponse = LoginResponseProtobuf.LoginResponse.parseFrom(resp);
			LoginResult loginResult = new LoginResult();
			loginResult.user = new User(pbResponse.getUser());
			// isNew is true only when the response's isnew equals 1; any other value counts as not
			// new.
			loginResult.user.isNew = (pbResponse.getIsnew() == 1);		// 是否新用户
			// The same money value is also stored in loginResult.money further down.
			loginResult.user.loginCoin = pbResponse.getMoney();			// 金币优惠
			loginResult.retcode = pbResponse.getRetcode();
			loginResult.retdesc = pbResponse.getRetdesc();
			loginResult.tc = pbResponse.getTc();
			loginResult.tokenResult = new RftokenResult();
			loginResult.tokenResult.actk = pbResponse.getActk();
			loginResult.tokenResult.rftk = pbResponse.getRftk();
			loginResult.tokenResult.ep = pbResponse.getEp();
			long currentTime = System.currentTimeMillis();
			// ep seconds become milliseconds; for example, ep "3600" gives validTime = now +
			// 3,600,000.
			long otherInterval = NumberUtil.parseLong(pbResponse.getEp()) * 1000;
			loginResult.tokenResult.validTime = currentTime + otherInterval;
			loginResult.tokenResult.ui = mUi;
			loginResult.money = pbResponse.getMoney();
			return loginResult;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Null is returned only after a protobuf parse failure.
		return null;
	}
}
