/*
 * Describes the query for a user's own DIY rings and turns the protobuf reply into a
 * QueryColRingsResult. parseResult copies the paging and status fields and converts each
 * RingSimple into a RingResItem, optionally skipping charged ones. It then hands the result to the
 * charge-status and user-info merge helpers before returning it to the HTTP layer.
 */
package com.iflytek.ringres.myringlist.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.helper.reqestmergeuserinfo.UserInfoMergeAPI;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.colres.QueryColRingsResult;
import com.iflytek.kuyin.service.entity.QueryUserDiyRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserDiyRingResponseProtobuf;
import com.iflytek.kuyin.service.entity.RingSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryUserDiyRingReqParams extends AbsPBRequestParams<QueryUserDiyRingRequestProtobuf.QueryUserDiyRingRequest> {

    /**
     * 是否过滤收费资源
     */
    private boolean mFilterCharge;

    public QueryUserDiyRingReqParams(QueryUserDiyRingRequestProtobuf.QueryUserDiyRingRequest body) {
        super(body);
    }

    @Override
    public BaseResult parseResult(byte[] binary) {
        try {
            QueryUserDiyRingResponseProtobuf.QueryUserDiyRingResponse response = QueryUserDiyRingResponseProtobuf.QueryUserDiyRingResponse.parseFrom(binary);
            QueryColRingsResult result = new QueryColRingsResult();

            if (response != null) {
                result.retcode = response.getRetcode();
                result.retdesc = response.getRetdesc();
                result.px = response.getPx();
                result.total = response.getTotal();
                result.tc = response.getTc();

                List<RingSimpleProtobuf.RingSimple> serverList = response.getDataList();

                // data is a fresh list for every parsed reply, so an empty server list yields an
                // empty, non-null data list rather than null.
                result.data = new ArrayList<>();
                if (ListUtils.isNotEmpty(serverList)) {
                    RingResItem resItem;
                    for (RingSimpleProtobuf.RingSimple itemR : serverList) {
                        // With filtering on, rings whose charge field matches "1" are dropped; any
                        // other value keeps the ring in the list.
                        if (mFilterCharge && StringUtil.isSameText("1", itemR.getCharge())) {
                            continue;
                        }
                        // Every item gets px minus one, cast to int, as its second argument, so
                        // with px 2 each ring in this reply receives 1; the reply's tc is passed
                        // along as well.
                        resItem = new RingResItem(itemR, (int) (result.px - 1), response.getTc());
                        result.data.add(resItem);
                    }
                }
            }
            // The merges run on the finished list, so RingChargeStatusMergeManager and
            // UserInfoMergeAPI only see the items that survived the filter above.
            RingChargeStatusMergeManager.getInstance().mergeChargeStatus(result);
            UserInfoMergeAPI.getInstance().mergeUserInfo(result);
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.business.simple.api.QueryUserDiyRingApiService";
    }

    @Override
    public int getKuyinDomainKey() {
        return 3;
    }
}
