/*
 * Builds the parameters of a work's two gift services and parses their replies into a
 * QueryMVPresentResult. query goes as GET and yields the gift list plus the coin balance; send
 * goes as POST and yields only the balance left after sending. parseResult picks the reply type by
 * the request method, so the private constructor keeps each service paired with its method.
 */
package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.iflytek.corebusiness.model.biz.MVPresentInfo;
import com.iflytek.kuyin.service.entity.MVPresentProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVPresentRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVPresentResponseProtobuf;
import com.iflytek.kuyin.service.entity.SendMVPresentRequestProtobuf;
import com.iflytek.kuyin.service.entity.SendMVPresentResponseProtobuf;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;

/**
 * The gift services of a work: the gift list with the coin balance, and sending one gift (paid
 * from coins or money by the server). Both answer a QueryMVPresentResult.
 */
public class MvPresentParams<T extends MessageLite> extends MvBizParams<T> {

    public static MvPresentParams<QueryMVPresentRequestProtobuf.QueryMVPresentRequest> query(
            QueryMVPresentRequestProtobuf.QueryMVPresentRequest request) {
        return new MvPresentParams<>(request, "QueryMVPresentApiService", false);
    }

    public static MvPresentParams<SendMVPresentRequestProtobuf.SendMVPresentRequest> send(
            SendMVPresentRequestProtobuf.SendMVPresentRequest request) {
        return new MvPresentParams<>(request, "SendMVPresentApiService", true);
    }

    private MvPresentParams(T request, String service, boolean post) {
        super(request, service, post);
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            if (getRequestMethod().equals("POST")) {
                SendMVPresentResponseProtobuf.SendMVPresentResponse r = SendMVPresentResponseProtobuf.SendMVPresentResponse.parseFrom(data);
                QueryMVPresentResult result = status(new QueryMVPresentResult(), r.getRetcode(), r.getRetdesc(), r.getTc());
                // A send reply fills only gold; both gift lists stay empty.
                result.gold = r.getGold();
                return result;
            }
            QueryMVPresentResponseProtobuf.QueryMVPresentResponse r = QueryMVPresentResponseProtobuf.QueryMVPresentResponse.parseFrom(data);
            QueryMVPresentResult result = status(new QueryMVPresentResult(), r.getRetcode(), r.getRetdesc(), r.getTc());
            result.gold = r.getGold();
            // Each gift is copied field by field into an MVPresentInfo and put both in the flat
            // list and in the current page.
            for (MVPresentProtobuf.MVPresent p : r.getDataList()) {
                MVPresentInfo info = new MVPresentInfo();
                info.id = p.getId();
                info.name = p.getName();
                info.pic = p.getPic();
                info.type = p.getType();
                info.coin = p.getCoin();
                info.num = p.getNum();
                // A new page opens whenever the flat list's size is a multiple of PAGE_SIZE,
                // checked before adding: with PAGE_SIZE 8 and 10 gifts, gifts 0 and 8 open pages,
                // giving pages of 8 and 2. No gifts give no pages.
                if (result.presentInfos.size() % QueryMVPresentResult.PAGE_SIZE == 0) {
                    result.nestedPresentInfos.add(new ArrayList<>());
                }
                // The gift always goes into the last page, which the check above guarantees
                // exists.
                result.nestedPresentInfos.get(result.nestedPresentInfos.size() - 1).add(info);
                // Added to the flat list last, so its size in the check counts only gifts already
                // placed.
                result.presentInfos.add(info);
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            // Unparseable bytes give null rather than an empty result.
            return null;
        }
    }
}
