/*
 * Builds the parameters of a work's three comment services and parses their replies. query and add
 * create this class, whose parseResult picks the reply type by HTTP method: POST means an add
 * reply, GET a query reply, and both become a QueryMvCommentResult. del creates a plain
 * MvBizParams instead, so its reply is read for status fields only and arrives as a plain
 * BaseResult.
 */
package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.kuyin.service.entity.AddMVCommentRequestProtobuf;
import com.iflytek.kuyin.service.entity.AddMVCommentResponseProtobuf;
import com.iflytek.kuyin.service.entity.DelMVCommentRequestProtobuf;
import com.iflytek.kuyin.service.entity.MVCommentProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVCommentRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVCommentResponseProtobuf;
import com.iflytek.lib.http.result.BaseResult;

/**
 * The comment services of a work: a page of comments, a new comment (or reply) and the deletion of
 * one's own comment. The first two answer a QueryMvCommentResult.
 */
public class MvCommentParams<T extends MessageLite> extends MvBizParams<T> {

    public static MvCommentParams<QueryMVCommentRequestProtobuf.QueryMVCommentRequest> query(
            QueryMVCommentRequestProtobuf.QueryMVCommentRequest request) {
        return new MvCommentParams<>(request, "QueryMVCommentApiService", false);
    }

    public static MvCommentParams<AddMVCommentRequestProtobuf.AddMVCommentRequest> add(
            AddMVCommentRequestProtobuf.AddMVCommentRequest request) {
        return new MvCommentParams<>(request, "AddMVCommentApiService", true);
    }

    public static MvBizParams<DelMVCommentRequestProtobuf.DelMVCommentRequest> del(
            DelMVCommentRequestProtobuf.DelMVCommentRequest request) {
        return new MvBizParams<>(request, "DelMVCommentApiService", true);
    }

    /**
     * Private, so the method and therefore the parser always match the service: add with POST,
     * query with GET.
     */
    private MvCommentParams(T request, String service, boolean post) {
        super(request, service, post);
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            // POST is only ever the add service here, and its reply holds at most one comment.
            if (getRequestMethod().equals("POST")) {
                AddMVCommentResponseProtobuf.AddMVCommentResponse r = AddMVCommentResponseProtobuf.AddMVCommentResponse.parseFrom(data);
                QueryMvCommentResult result = status(new QueryMvCommentResult(), r.getRetcode(), r.getRetdesc(), r.getTc());
                // A reply without data leaves data empty, which the presenter treats as a failed
                // post.
                if (r.hasData()) {
                    result.data.add(new Commentary(r.getData()));
                }
                return result;
            }
            QueryMVCommentResponseProtobuf.QueryMVCommentResponse r = QueryMVCommentResponseProtobuf.QueryMVCommentResponse.parseFrom(data);
            QueryMvCommentResult result = status(new QueryMvCommentResult(), r.getRetcode(), r.getRetdesc(), r.getTc());
            for (MVCommentProtobuf.MVComment c : r.getDataList()) {
                result.data.add(new Commentary(c));
            }
            // hasmore is an int on the wire: 1 means more pages follow, any other value means
            // none.
            result.hasMore = r.getHasmore() == 1;
            // Cursor for the next page, sent back by the presenter on its next load.
            result.lastId = r.getLastid();
            return result;
        } catch (InvalidProtocolBufferException e) {
            // Unparseable bytes give null, which the callers check for before casting.
            return null;
        }
    }
}
