/*
 * Builds a protobuf POST request for a user's stored rings and parses the response into a
 * QueryColRingsResult. parseResult copies the paging fields and wraps each RingSimple in a
 * RingResItem. When the queried usid matches the logged-in user, it marks the items as liked and
 * feeds them to RedPointManager; it can also leave paid rings out of the returned list. The result
 * then goes through the charge-status and user-info merge helpers, and bytes that cannot be parsed
 * give null.
 */
package com.iflytek.kuyin.bizringbase.store.request;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.helper.RedPointManager;
import com.iflytek.corebusiness.helper.reqestmergeuserinfo.UserInfoMergeAPI;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.colres.QueryColRingsResult;
import com.iflytek.kuyin.service.entity.QueryUserStoreRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserStoreRingResponseProtobuf;
import com.iflytek.kuyin.service.entity.RingSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryUserStoreRingReqParams extends AbsPBRequestParams<QueryUserStoreRingRequestProtobuf.QueryUserStoreRingRequest> {
    /**
     * 用来判断区分用户是不是自己，若为自己则添加到【用户喜欢铃声列表】中 */
    private String mQueryUsid;
    /**
     * When true, rings whose needCharge() is true are left out of result.data but still added to
     * mergeList, so the red-point data still includes them.
     */
    private boolean mFilterCharge;
    public QueryUserStoreRingReqParams(QueryUserStoreRingRequestProtobuf.QueryUserStoreRingRequest request, String usid) {
        super(request);
        mQueryUsid = usid;
    }

    public void setFilterCharge(boolean filterCharge) {
        mFilterCharge = filterCharge;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] bResult) {
        QueryUserStoreRingResponseProtobuf.QueryUserStoreRingResponse response;
        try {
            response = QueryUserStoreRingResponseProtobuf.QueryUserStoreRingResponse
                    .parseFrom(bResult);
            QueryColRingsResult result = new QueryColRingsResult();
            if (response != null) {
                result.retcode = response.getRetcode();
                result.retdesc = response.getRetdesc();
                result.px = response.getPx();
                result.total = response.getTotal();
                result.tc = response.getTc();
                List<RingSimpleProtobuf.RingSimple> itemList = response
                        .getDataList();
                result.data = new ArrayList<>();
                List<RingResItem> mergeList = new ArrayList<>();
                if (ListUtils.isNotEmpty(itemList)) {
                    for (RingSimpleProtobuf.RingSimple item : itemList) {
                        // Each item receives result.px - 1 and the response tc; for example, px 3
                        // gives 2.
                        RingResItem ringRes = new RingResItem(item, (int) (result.px - 1), response.getTc());
                        // TextUtils.equals treats two nulls as equal, so a null usid also matches
                        // when getUsId() returns null.
                        if(TextUtils.equals(mQueryUsid,UserMgr.getInstance().getUsId())){
                            ringRes.isLiked = true;
                        }
                        // Every item reaches mergeList in all three branches; only result.data is
                        // filtered.
                        if(!mFilterCharge){
                            mergeList.add(ringRes);
                            result.data.add(ringRes);
                        }else if(ringRes.needCharge()){
                            mergeList.add(ringRes);
                        }else{
                            mergeList.add(ringRes);
                            result.data.add(ringRes);
                        }
                    }
                }
                // The enjoy count is set from total, not from the number of items on this page.
                if(TextUtils.equals(mQueryUsid,UserMgr.getInstance().getUsId())){
                    RedPointManager.getInstance().addUserEnjoyRing(mergeList);
                    RedPointManager.getInstance().setEnjoyRingCount(result.total);
                }
            }
            // The merge helpers see result.data after filtering, so they never receive paid rings
            // that were left out.
            RingChargeStatusMergeManager.getInstance().mergeChargeStatus(result);
            UserInfoMergeAPI.getInstance().mergeUserInfo(result);
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // A null return means the body was not a valid response, so callers must handle it.
            return null;
        }
    }

    @Override
    public int getKuyinDomainKey() {
        return 3;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.business.simple.api.QueryUserStoreRingApiService";
    }
}
