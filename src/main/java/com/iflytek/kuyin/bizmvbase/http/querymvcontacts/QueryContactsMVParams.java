/*
 * Describes the protobuf POST request that queries MV contacts and turns its binary response into
 * a QueryContactsMVResult. parseResult first copies the return code, description and tc. It then
 * builds a MvContact from each record and keeps only those whose isValidMV check passes. Each kept
 * contact goes into the result list and, when it has an MvDetail, into a map keyed by that
 * detail's id.
 */
package com.iflytek.kuyin.bizmvbase.http.querymvcontacts;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.service.entity.MVContactProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVContactsRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVContactsResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryContactsMVParams extends AbsPBRequestParams<QueryMVContactsRequestProtobuf.QueryMVContactsRequest> {

    public static final int QUERY_MV_TYPE_MINE = 0;
    public static final int QUERY_MV_TYPE_OTHERS = 1;

    public QueryContactsMVParams(QueryMVContactsRequestProtobuf.QueryMVContactsRequest requestBody) {
        super(requestBody);
        this.setCacheMode(2);
    }

    @Override
    public int getKuyinDomainKey() {
        return 5;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.QueryMVContactsApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            QueryMVContactsResponseProtobuf.QueryMVContactsResponse response = QueryMVContactsResponseProtobuf.QueryMVContactsResponse.parseFrom(data);

            QueryContactsMVResult result = new QueryContactsMVResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            List<MVContactProtobuf.MVContact> mvContactList = response.getDataList();
            // When the response carries no contacts, both collections stay null, so
            // getContactShowById on the result returns null.
            if (!ListUtils.isEmpty(mvContactList)) {
                result.mMvContactList = new ArrayList<MvContact>();
                result.mMvDetailMap = new HashMap<String, MvDetail>();
                MvContact mvContact = null;
                for (MVContactProtobuf.MVContact contact : mvContactList) {
                    mvContact = new MvContact(contact);
                    // Example: records with mrs 1, 0 and 1 leave two contacts in the list; the
                    // record with mrs 0 reaches neither the list nor the map.
                    if (mvContact.isValidMV()){
                        result.mMvContactList.add(mvContact);
                        if (mvContact.mvDetail != null) {
                            // Two contacts that share one mv id both stay in the list. The map
                            // keeps only the later one's detail, because put overwrites.
                            result.mMvDetailMap.put(mvContact.mvDetail.id, mvContact.mvDetail);
                        }
                    }
                }
            }

            return result;

        } catch (InvalidProtocolBufferException e) {
            // A malformed payload gives null rather than a result object, so callers must
            // null-check before reading retcode.
            return null;
        }
    }

}
