/*
 * Describes the query for rings the user has ordered and parses the reply into a
 * QueryUserOrderRingResult. Each returned OrderRing is unwrapped into a RingResItem and marked as
 * bought, and its id is written as paid into RingChargeStatusMergeManager. The order time is
 * copied onto the item before it is added to the result.
 */
package com.iflytek.ringres.order;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.service.entity.OrderRingProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserOrderRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserOrderRingResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryUserOrderRingParams extends AbsPBRequestParams<QueryUserOrderRingRequestProtobuf.QueryUserOrderRingRequest> {

    public QueryUserOrderRingParams(QueryUserOrderRingRequestProtobuf.QueryUserOrderRingRequest body) {
        super(body);
    }

    @Override
    public BaseResult parseResult(byte[] binary) {
        try {
            QueryUserOrderRingResponseProtobuf.QueryUserOrderRingResponse response = QueryUserOrderRingResponseProtobuf.QueryUserOrderRingResponse.parseFrom(binary);
            QueryUserOrderRingResult result = new QueryUserOrderRingResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            result.px = response.getPx();
            result.total = response.getTotal();

            List<OrderRingProtobuf.OrderRing> serverList = response.getDataList();
            // rings is only assigned when the server list has entries; an empty list leaves it as
            // the result class initialises it, so callers should not assume a non-null list.
            if (ListUtils.isNotEmpty(serverList)) {
                result.rings = new ArrayList<>();
                for (OrderRingProtobuf.OrderRing itemServer : serverList) {
                    // The same px minus one value goes to every item, e.g. px 3 gives 2, together
                    // with the reply's tc.
                    RingResItem item = new RingResItem(itemServer.getRing(), (int) (result.px - 1), result.tc);
                    item.mBought = true;
                    //更新本地缓存
                    RingChargeStatusMergeManager.getInstance().putRingChargeStatus(item.id, true);
                    item.odrtime = itemServer.getOdrtime();
                    result.rings.add(item);
                }
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            // A parse failure only prints the stack trace; the method then returns null.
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
        return "com.iflytek.kuyin.service.api.ring.pay.api.QueryUserOrderRingApiService";
    }

    @Override
    public int getKuyinDomainKey() {
        return 3;
    }
}
