/*
 * A service task that, for a logged-in user, runs the combined ring and DIY query with no
 * listener, leaving the result in UserBizInfo.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.biz.QueryBizParams;
import com.iflytek.corebusiness.service.IKuYinServiceTask;

/**
 * 同步已登录用户的彩铃和DIY业务状态
 */
public class ReqRingDiyTask implements IKuYinServiceTask {

    @Override
    public void start(Context context, Bundle data) {
        if (UserMgr.getInstance().isLogin()) {
            QueryRingDiyHelper.getInstance().start(context, QueryBizParams.QUERY_TYPE_RING_AND_DIY, null);
        }
    }

    @Override
    public void stop() {
    }
}
