/*
 * Result of the phone-number query: the BaseResult status fields plus the returned number in pno.
 */
package com.iflytek.corebusiness.request.account;

import com.iflytek.lib.http.result.BaseResult;

/**
 *         class description: 业务请求结果类--根据access token 获取手机号码
 */
public class QueryPhoneNumberResult extends BaseResult {

	private static final long serialVersionUID = -5889416515730710844L;

	/**
	 * 手机号码
	 */
	public String pno;
}
