/*
 * Builds the request wrapper for the ring search service call and turns its protobuf reply into a
 * QuerySearchRingResult. The request goes out as GET with domain key 2 under the service name
 * below. parseResult decodes the bytes, copies the paging and sort fields, and converts each ring
 * and recommended word into app models. It then passes the result to the charge-status and
 * user-info merge helpers before returning it.
 */
package com.iflytek.ringres.search.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.helper.reqestmergeuserinfo.UserInfoMergeAPI;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.service.entity.RecommendWordProtobuf;
import com.iflytek.kuyin.service.entity.RingSimpleProtobuf;
import com.iflytek.kuyin.service.entity.SearchRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.SearchRingResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchRingParams extends AbsPBRequestParams<SearchRingRequestProtobuf.SearchRingRequest> {

    /**
     * 正常查询
     */
    public static final int SEARCH_TYPE_TEXT = 1;
    /**
     * 语音识别的内容
     */
    public static final int SEARCH_TYPE_IAT = 2;
    public static final int SEARCH_TYPE_AAS = 3;
    /**
     * AFS搜索
     */
    public static final int SEARCH_TYPE_AFS = 4;

    public static final String FAULT_TOLERANT = "1";
    public static final String UN_FAULT_TOLERANT = "0";

    public static final int OT = 1;


    public SearchRingParams(SearchRingRequestProtobuf.SearchRingRequest pbData) {
        super(pbData);
    }

    @Override
    public int getKuyinDomainKey() {
        return 2;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.search.api.SearchRingApiService";
    }

    @Override
    public BaseResult parseResult(byte[] buffer) {
        try {
            SearchRingResponseProtobuf.SearchRingResponse response = SearchRingResponseProtobuf.SearchRingResponse.parseFrom(buffer);
            QuerySearchRingResult result = new QuerySearchRingResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.px = response.getPx();
            // The wire value is an int; only 1 counts as having more pages.
            result.hasmore = response.getHasmore() == 1;
            result.tc = response.getTc();
            result.ssid = response.getSsid();
            result.rsrc = response.getRsrc();
            result.rsortstg = response.getRsortstg();
            result.sortstg = response.getSortstg();
            List<RingSimpleProtobuf.RingSimple> ringSimpleList = response.getDataList();
            // On a successful parse, data and rws are never null, only empty when the reply
            // carries none.
            result.data = new ArrayList<>();
            if (ListUtils.isNotEmpty(ringSimpleList)) {
                for (RingSimpleProtobuf.RingSimple ringSimple : ringSimpleList) {
                    // Each ring gets px minus 1 and the total count tc, so px 1 gives 0; the cast
                    // to int applies after the subtraction.
                    RingResItem ringResItem = new RingResItem(ringSimple, (int) (result.px - 1), response.getTc());
                    result.data.add(ringResItem);
                }
            }

            List<RecommendWordProtobuf.RecommendWord> rwsList = response.getRwsList();
            result.rws = new ArrayList<>();
            for(RecommendWordProtobuf.RecommendWord word : rwsList){
                result.rws.add(new Word(word));
            }
            // Both merges run only after data is filled, because they read ring ids and user ids
            // from it.
            RingChargeStatusMergeManager.getInstance().mergeChargeStatus(result);
            UserInfoMergeAPI.getInstance().mergeUserInfo(result);
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
