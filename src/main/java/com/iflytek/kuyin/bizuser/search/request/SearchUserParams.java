/*
 * Wraps a built SearchUserRequest for the request layer and turns the protobuf response bytes into
 * a SearchUserResult. parseResult copies the scalar fields, converts each non-null UserSimple into
 * a User and each non-null RecommendWord into a Word. It returns null when the bytes fail to
 * parse. The remaining overrides supply the request name, the GET method and a domain key.
 */
package com.iflytek.kuyin.bizuser.search.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.kuyin.service.entity.RecommendWordProtobuf;
import com.iflytek.kuyin.service.entity.SearchUserRequestProtobuf;
import com.iflytek.kuyin.service.entity.SearchUserResponseProtobuf;
import com.iflytek.kuyin.service.entity.UserSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserParams extends AbsPBRequestParams<SearchUserRequestProtobuf.SearchUserRequest> {

    /*******     是否启用容错：0 不启用，1启用     *******/
    public static final String UN_FAULT_TOLERANT = "0";
    public static final String FAULT_TOLERANT = "1";

    /*******  搜索类型    ********/
    public static final int SEARCH_TYPE_TEXT = 1;  //文字
    public static final int SEARCH_TYPE_IAT = 2;
    public static final int SEARCH_TYPE_AAS = 3;
    public static final int SEARCH_TYPE_AFS = 4;

    public SearchUserParams(SearchUserRequestProtobuf.SearchUserRequest message) {
        super(message);
    }

    @Override
    public BaseResult parseResult(byte[] result) {
        try {
            // A parse failure is caught below and the method then returns null, so callers must
            // handle a null result.
            SearchUserResponseProtobuf.SearchUserResponse response = SearchUserResponseProtobuf.SearchUserResponse.parseFrom(result);
            SearchUserResult searchUserResult = new SearchUserResult();
            searchUserResult.retcode = response.getRetcode();
            searchUserResult.retdesc = response.getRetdesc();
            searchUserResult.tc = response.getTc();
            searchUserResult.ssid = response.getSsid();
            // Only a value of exactly 1 means more pages: 0, 2 or any other value gives false.
            searchUserResult.hasmore = response.getHasmore() == 1;
            // px and ssid are kept so the presenter can send them back when it asks for the next
            // page.
            searchUserResult.px = response.getPx();
            List<UserSimpleProtobuf.UserSimple> userSimpleList = response.getDataList();
            // data is only assigned when the response has entries, so an empty response leaves it
            // unassigned here rather than set to an empty list.
            if (ListUtils.isNotEmpty(userSimpleList)) {
                searchUserResult.data = new ArrayList<User>();
                for (UserSimpleProtobuf.UserSimple userSimple : userSimpleList) {
                    // Null entries are skipped, so data can hold fewer items than the response
                    // list.
                    if (userSimple != null) {
                        searchUserResult.data.add(new User(userSimple));
                    }
                }
            }
            List<RecommendWordProtobuf.RecommendWord> recommendWordList = response.getRwsList();
            if (ListUtils.isNotEmpty(recommendWordList)) {
                // rws follows the same rule: it is assigned only for a non-empty list, and null
                // entries are skipped.
                searchUserResult.rws = new ArrayList<Word>();
                for (RecommendWordProtobuf.RecommendWord recommendWord : recommendWordList) {
                    if (recommendWord != null) {
                        searchUserResult.rws.add(new Word(recommendWord));
                    }
                }
            }
            return searchUserResult;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.search.api.SearchUserApiService";
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public int getKuyinDomainKey() {
        return 6;
    }

}
