package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.iflytek.kuyin.service.entity.DelMVRequestProtobuf;

/**
 * Deletes one of the user's own works.
 */
public class DelMvParams extends MvBizParams<DelMVRequestProtobuf.DelMVRequest> {

    public DelMvParams(DelMVRequestProtobuf.DelMVRequest request) {
        super(request, "DelMVApiService", true);
    }
}
