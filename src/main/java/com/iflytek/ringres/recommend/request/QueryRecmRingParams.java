/*
 * Describes the recommended-ring GET request and turns its protobuf response into a
 * QueryRecmRingResult. parseResult converts each returned ring into a RingResItem and copies the
 * paging and status fields. It then passes the result to the charge-status and user-info merge
 * helpers, which the result supports through its IRingChargeStatusResult and IUserInfoResult
 * methods.
 */
package com.iflytek.ringres.recommend.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.helper.reqestmergeuserinfo.UserInfoMergeAPI;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.service.entity.QueryRingRecmRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryRingRecmResponseProtobuf;
import com.iflytek.kuyin.service.entity.RingSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryRecmRingParams extends AbsPBRequestParams<QueryRingRecmRequestProtobuf.QueryRingRecmRequest> {
    public QueryRecmRingParams(QueryRingRecmRequestProtobuf.QueryRingRecmRequest request) {
        super(request);
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.column.api.QueryRecmRingApiService";
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            // A malformed payload throws InvalidProtocolBufferException and the method returns
            // null, so callers must handle a null result.
            QueryRingRecmResponseProtobuf.QueryRingRecmResponse recmResponse = QueryRingRecmResponseProtobuf.QueryRingRecmResponse.parseFrom(bytes);
            QueryRecmRingResult result = new QueryRecmRingResult();
            List<RingSimpleProtobuf.RingSimple> data = recmResponse.getDataList();
            // With no rings in the response, ringResItems stays null rather than empty; the other
            // fields are still filled.
            if (ListUtils.isNotEmpty(data)) {
                result.ringResItems = new ArrayList<RingResItem>();
                for (RingSimpleProtobuf.RingSimple ringSimple : data) {
                    // The page number becomes a zero-based origin passed to every item, e.g. px 3
                    // gives from 2; it is the same for all items of one page.
                    int from = (int) (recmResponse.getPx() - 1);
                    RingResItem ringResItem = new RingResItem(ringSimple, from, recmResponse.getTc());
                    result.ringResItems.add(ringResItem);
                }
            }
            result.px = recmResponse.getPx();
            result.total = recmResponse.getTotal();
            result.retcode = recmResponse.getRetcode();
            result.retdesc = recmResponse.getRetdesc();
            result.tc = recmResponse.getTc();
            result.recm = recmResponse.getRecm();
            // Merging runs after all fields are set, so the helpers see the full item list.
            RingChargeStatusMergeManager.getInstance().mergeChargeStatus(result);
            UserInfoMergeAPI.getInstance().mergeUserInfo(result);
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }
}
