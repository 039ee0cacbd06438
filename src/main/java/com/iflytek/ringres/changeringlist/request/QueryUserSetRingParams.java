/*
 * Decodes the protobuf reply to a query of the user's set rings into a QueryUserSetRingResult and
 * then enriches it twice. First it copies retcode, retdesc, px, total and tc and converts every
 * RingSimple entry into a RingResItem. Next it merges purchase status through
 * RingChargeStatusMergeManager and author data through UserInfoMergeAPI, both of which work on the
 * result's own id lists and merge callbacks. The request is sent by POST to the named service,
 * with the protobuf request stored by the base class.
 */
package com.iflytek.ringres.changeringlist.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.helper.reqestmergeuserinfo.UserInfoMergeAPI;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.service.entity.QueryUserSetRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserSetRingResponseProtobuf;
import com.iflytek.kuyin.service.entity.RingSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：查询彩铃短号改号历史协议类
 */

public class QueryUserSetRingParams extends AbsPBRequestParams<QueryUserSetRingRequestProtobuf.QueryUserSetRingRequest> {

    public QueryUserSetRingParams(QueryUserSetRingRequestProtobuf.QueryUserSetRingRequest request) {
        super(request);
    }

    /**
     * 响应数据解析
     */
    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            // parse the response data
            QueryUserSetRingResponseProtobuf.QueryUserSetRingResponse response = QueryUserSetRingResponseProtobuf.QueryUserSetRingResponse.parseFrom(data);
            // create result instance
            QueryUserSetRingResult result = new QueryUserSetRingResult();
            if (response != null) {
                result.retcode = response.getRetcode();
                result.retdesc = response.getRetdesc();
                result.px = response.getPx();
                result.total = response.getTotal();
                result.tc = response.getTc();
                //返回结果
                List<RingSimpleProtobuf.RingSimple> dataList = response.getDataList();
                // The list is built even when the reply has no entries, so both merge steps below
                // see an empty list rather than null.
                result.data = new ArrayList<>();
                //转换数据
                if (ListUtils.isNotEmpty(dataList)) {
                    for (RingSimpleProtobuf.RingSimple simple : dataList) {
                        // The px passed to every item is the reply's px minus one; for px 2 each
                        // item receives 1, together with the reply's tc.
                        RingResItem item = new RingResItem(simple, (int) (result.px - 1), response.getTc());
                        result.data.add(item);
                    }
                }
            }
            //合并铃声购买状态
            RingChargeStatusMergeManager.getInstance().mergeChargeStatus(result);
            // User info is merged after charge status, and both run before the result is returned,
            // so the caller receives items that already carry their author and bought flag.
            UserInfoMergeAPI.getInstance().mergeUserInfo(result);
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // A reply that fails protobuf parsing is only logged and turns into a null result.
        return null;
    }

    //url domain
    @Override
    public int getKuyinDomainKey() {
        return 3;
    }

    //get the request method's name
    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.business.simple.api.QueryUserSetRingApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
