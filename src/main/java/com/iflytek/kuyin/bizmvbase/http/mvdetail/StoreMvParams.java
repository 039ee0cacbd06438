/*
 * Sends a collect or uncollect request for a work as POST through MvBizParams, whose reply is read
 * as status fields only.
 */
package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.iflytek.kuyin.service.entity.StoreMVRequestProtobuf;

/**
 * Collects (tp 0) or uncollects (tp 1) a work.
 */
public class StoreMvParams extends MvBizParams<StoreMVRequestProtobuf.StoreMVRequest> {

    public StoreMvParams(StoreMVRequestProtobuf.StoreMVRequest request) {
        super(request, "StoreMVApiService", true);
    }
}
