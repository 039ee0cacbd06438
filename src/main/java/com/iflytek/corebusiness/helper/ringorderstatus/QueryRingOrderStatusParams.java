/*
 * Wraps a protobuf order-status request and converts the protobuf reply bytes into a
 * QueryRingOrderStatusResult. The overridden getters tell the request protocol which domain key,
 * service name and HTTP method to use.
 */
package com.iflytek.corebusiness.helper.ringorderstatus;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.QueryRingOrderStatusRequestProtobuf.QueryRingOrderStatusRequest;
import com.iflytek.kuyin.service.entity.QueryRingOrderStatusResponseProtobuf.QueryRingOrderStatusResponse;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：查询是否已经订购彩铃
 * <br>project：KW-Android
 */
public class QueryRingOrderStatusParams extends AbsPBRequestParams<QueryRingOrderStatusRequest> {

    public QueryRingOrderStatusParams(QueryRingOrderStatusRequest reqData) {
        super(reqData);
    }

    @Override
    public BaseResult parseResult(byte[] resultData) {
        try {
            // Any bytes that are not a valid response throw here and end in the null return below.
            QueryRingOrderStatusResponse response = QueryRingOrderStatusResponse.parseFrom(resultData);

            QueryRingOrderStatusResult result = new QueryRingOrderStatusResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            List<String> list = response.getRidsList();
            // rids stays null when the reply lists no ids, so readers must test for null or empty
            // rather than only for emptiness.
            if (ListUtils.isNotEmpty(list) ) {
                result.rids = new ArrayList<>(list);
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // A null result fails the instanceof checks in RingChargeStatusMergeManager's callbacks,
        // so nothing is cached but the callers are still notified.
        return null;
    }

    @Override
    public int getKuyinDomainKey() {
        // KuyinRequestProtocol uses key 3 to pick both the base URL and the Host header.
        return 3;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.pay.api.QueryRingOrderStatusApiService";
    }

    @Override
    public String getRequestMethod() {
        // With "GET", KuyinRequestProtocol appends the serialized request to the URL path as
        // URL-safe Base64.
        return "GET";
    }
}
