/*
 * Wraps a built protobuf query for idol DIY MVs, names the remote service, HTTP method and domain
 * key, and turns the response bytes into a QueryMVListResult. parseResult copies the status and
 * total fields, converts each protobuf MV into an MVSimple, keeps lid as lresid for the next page
 * and merges user info before returning. Malformed bytes print a stack trace and yield null, so
 * callers must handle a null result.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.community.follow.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.helper.reqestmergeuserinfo.UserInfoMergeAPI;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvring.mvlist.request.QueryMVListResult;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVIdolDiyRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVIdolDiyResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryMVIdolDiyParams extends AbsPBRequestParams<QueryMVIdolDiyRequestProtobuf.QueryMVIdolDiyRequest> {

    public static final int Q_TYPE_FOLLOW = 0;//关注类型
    public static final int Q_TYPE_DEFAULT = 1;//默认类型

    public QueryMVIdolDiyParams(QueryMVIdolDiyRequestProtobuf.QueryMVIdolDiyRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] buffer) {
        try {
            QueryMVIdolDiyResponseProtobuf.QueryMVIdolDiyResponse response = QueryMVIdolDiyResponseProtobuf.QueryMVIdolDiyResponse.parseFrom(buffer);
            QueryMVListResult queryMVListRespInfo = new QueryMVListResult();
            queryMVListRespInfo.retcode = response.getRetcode();
            queryMVListRespInfo.retdesc = response.getRetdesc();
            queryMVListRespInfo.tc = response.getTc();
            // Only the value 1 counts as more pages; any other value is read as no more.
            queryMVListRespInfo.hasmore = response.getHasmore() == 1;
            List<MVSimpleProtobuf.MVSimple> mvSimples = response.getDataList();
            // An empty data list leaves the data field unassigned rather than set to an empty
            // list.
            if (ListUtils.isNotEmpty(mvSimples)) {
                List<MVSimple> mvSimpleList = new ArrayList<>();
                for (MVSimpleProtobuf.MVSimple mvSimple : mvSimples) {
                    MVSimple mvSimpleInfo = new MVSimple(mvSimple);
                    mvSimpleList.add(mvSimpleInfo);
                }
                queryMVListRespInfo.data = mvSimpleList;
            }
            // List presenters send this value back as lid to fetch the next page, as
            // NewTabMVListPresenter does.
            queryMVListRespInfo.lresid = response.getLid();
            // Merge runs before return, so the caller gets the result after user info has been
            // merged in.
            UserInfoMergeAPI.getInstance().mergeUserInfo(queryMVListRespInfo);
            return queryMVListRespInfo;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails.
        return null;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.QueryMVIdolDiyApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public int getKuyinDomainKey() {
        return 4;
    }
}
