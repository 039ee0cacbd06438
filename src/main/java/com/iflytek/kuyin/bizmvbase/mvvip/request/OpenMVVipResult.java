/*
 * Response of the open-VIP request; the helper checks compare retcode against fixed status codes.
 */
package com.iflytek.kuyin.bizmvbase.mvvip.request;

import com.iflytek.lib.http.result.BaseResult;

public class OpenMVVipResult extends BaseResult {
    private static final long serialVersionUID = 7177592224314376393L;

    /**
     * Filled from the response's data field by OpenMVVipParams.
     */
    public String contractUrl;

    /**
     * 是否签约中
     */
    public boolean isSignContracting() {
        return "3001".equals(retcode);
    }

    /**
     * 是否是已开通的视频彩铃vip
     */
    public boolean isAlreadyMVVip() {
        return "3002".equals(retcode);
    }

    /**
     * 是否订购中
     */
    public boolean isChargeding() {
        return "3003".equals(retcode);
    }
}
