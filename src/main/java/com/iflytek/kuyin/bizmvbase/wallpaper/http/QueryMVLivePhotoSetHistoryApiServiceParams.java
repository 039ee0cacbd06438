/*
 * Wraps a protobuf request for the MV live-photo set-history query and turns the binary reply into
 * an MVLivePhotoSetHistoryResult. The request goes to the base class in the constructor, and the
 * three getters report a fixed domain key, the GET method and the service name. parseResult
 * decodes the reply bytes, copies the status and paging fields, and converts each non-null
 * protobuf MVSimple into the app's MVSimple model.
 */
package com.iflytek.kuyin.bizmvbase.wallpaper.http;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVLivePhotoSetHistoryRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVLivePhotoSetHistoryResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * mv设置壁纸的历史记录
 *
 */
public class QueryMVLivePhotoSetHistoryApiServiceParams
        extends AbsPBRequestParams<QueryMVLivePhotoSetHistoryRequestProtobuf.QueryMVLivePhotoSetHistoryRequest> {
    public QueryMVLivePhotoSetHistoryApiServiceParams(QueryMVLivePhotoSetHistoryRequestProtobuf.QueryMVLivePhotoSetHistoryRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] content) {
        // Returns null instead of a partial result when the bytes are not a valid response, so
        // callers must treat null as a failed decode, separate from a non-success retcode.
        try {
            QueryMVLivePhotoSetHistoryResponseProtobuf.QueryMVLivePhotoSetHistoryResponse response = QueryMVLivePhotoSetHistoryResponseProtobuf.QueryMVLivePhotoSetHistoryResponse.parseFrom(content);
            MVLivePhotoSetHistoryResult result = new MVLivePhotoSetHistoryResult();

            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            result.lresid = response.getLresid();
            // hasmore arrives as an int and only the value 1 maps to true, so 0 or any other value
            // means there is no further page.
            result.hasmore = response.getHasmore() == 1;
            List<MVSimpleProtobuf.MVSimple> simpleList = response.getDataList();
            // data is only assigned when the reply carries items; with an empty or missing list it
            // keeps whatever value the result class gives it.
            if (ListUtils.isNotEmpty(simpleList)) {
                result.data = new ArrayList<>();
                for (MVSimpleProtobuf.MVSimple simplePb : simpleList) {
                    // Null entries are skipped, so data can be shorter than the reply's list.
                    if (null != simplePb) {
                        result.data.add(new MVSimple(simplePb));
                    }
                }
            }
            return result;

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getKuyinDomainKey() {
        return 4;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.QueryMVLivePhotoSetHistoryApiService";
    }

}
