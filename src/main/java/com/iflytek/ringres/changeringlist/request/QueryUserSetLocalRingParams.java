/*
 * Decodes the protobuf reply to a query of the user's set local rings into a
 * QueryUserSetLocalRingResult. It copies the status fields and counters, turns each RingSimple
 * entry into a RingResItem, and passes the result to RingChargeStatusMergeManager so that purchase
 * state is filled in before the caller sees it. The request side supplies only the service name,
 * the POST method and a domain key; the request protobuf goes to the base class as given.
 */
package com.iflytek.ringres.changeringlist.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.service.entity.QueryUserSetLocalRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserSetLocalRingResponseProtobuf;
import com.iflytek.kuyin.service.entity.RingSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：查询本地来电长列表协议类
 */

public class QueryUserSetLocalRingParams extends AbsPBRequestParams<QueryUserSetLocalRingRequestProtobuf.QueryUserSetLocalRingRequest> {


    public QueryUserSetLocalRingParams(QueryUserSetLocalRingRequestProtobuf.QueryUserSetLocalRingRequest request) {
        super(request);
    }

    /** 铃声彩铃：1 短信铃音：2 闹钟铃音：3 通知铃音：4 **/
    public static final int TP_PHONE = 1;
    public static final int TP_SMS = 2;
    public static final int TP_ALARM = 3;
    public static final int TP_NOTI = 4;

    /**
     * 响应数据解析
     */
    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            // parse the response data
            QueryUserSetLocalRingResponseProtobuf.QueryUserSetLocalRingResponse response = QueryUserSetLocalRingResponseProtobuf.QueryUserSetLocalRingResponse.parseFrom(data);
            // create result instance
            QueryUserSetLocalRingResult result = new QueryUserSetLocalRingResult();
            if (response != null) {
                result.retcode = response.getRetcode();
                result.retdesc = response.getRetdesc();
                result.px = response.getPx();
                result.total = response.getTotal();
                result.tc = response.getTc();
                //返回结果
                List<RingSimpleProtobuf.RingSimple> dataList = response.getDataList();
                // The list is created before the emptiness check, so a parsed reply with no
                // entries still yields an empty, non-null data list.
                result.data = new ArrayList<>();
                //转换数据
                if (ListUtils.isNotEmpty(dataList)) {
                    for (RingSimpleProtobuf.RingSimple simple : dataList) {
                        // Each item gets one less than the reply's px, so a reply with px 1 builds
                        // items with 0, along with the reply's tc value.
                        RingResItem item = new RingResItem(simple, (int) (result.px - 1), response.getTc());
                        result.data.add(item);
                    }
                }
            }
            //合并铃声购买状态
            RingChargeStatusMergeManager.getInstance().mergeChargeStatus(result);
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Reached only when parseFrom rejects the bytes, so callers get null rather than a partial
        // result for a malformed reply.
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
        return "com.iflytek.kuyin.service.api.ring.business.simple.api.QueryUserSetLocalRingApiService";
    }


    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
