/*
 * Login-url response: the base result fields plus url, filled by
 * GenDuibaLoginUrlReqParams.parseResult.
 */
package com.iflytek.kuyin.bizmine.goldmarket.request;

import com.iflytek.lib.http.result.BaseResult;

public class GenDuibaLoginUrlResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public String url;
}
