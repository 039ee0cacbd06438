package com.iflytek.ringres.search;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.service.entity.SearchRingRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.ringres.search.request.SearchRingParams;

/**
 * Sends one page of a ring search (SearchRingApiService).
 */
public class RingSearchRequestHelper {

    public interface OnRingSearchRequestListener extends OnRequestListener<BaseResult> {
    }

    /**
     * @param contentType the search content type "1".."8" as a number
     * @param px          the page to get, 0 for the first
     * @param scene       the client scene of the request
     */
    public BaseRequest startRequest(String word, String singer, String song, String ssid, String faultTolerant,
                                    int contentType, long px, String scene, OnRingSearchRequestListener listener) {
        SearchRingRequestProtobuf.SearchRingRequest request = SearchRingRequestProtobuf.SearchRingRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams(scene)).setW(s(word)).setSg(s(singer)).setSong(s(song))
                .setSsid(s(ssid)).setFt(s(faultTolerant)).setStp(contentType).setPx(px).build();
        return KuYinRequestAPI.getInstance().request(new SearchRingParams(request)).enqueue(listener, null);
    }

    private static String s(String text) {
        return text == null ? "" : text;
    }
}
