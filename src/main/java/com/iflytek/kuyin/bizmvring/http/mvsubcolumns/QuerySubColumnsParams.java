/*
 * Reuses the column detail request of QueryMvColInfoParams but parses its reply differently,
 * keeping only the list of columns as a SubColumnsResult. The reply's order is kept, and each
 * entry becomes a row object chosen by its tp. The two subclasses carry a slot for that row's
 * users or words. Bytes that fail to parse give null.
 */
package com.iflytek.kuyin.bizmvring.http.mvsubcolumns;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.iflytek.kuyin.bizmvring.http.album.QueryMvColInfoParams;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.model.RecmUserColumn;
import com.iflytek.kuyin.bizmvring.model.RecmWordColumn;
import com.iflytek.kuyin.service.entity.MVColumnSimpleProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVColInfoResponseProtobuf;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;

/**
 * The sub-columns of a column, from its detail (QueryMVColumnDetailApiService), as a SubColumnsResult. Each is built
 * as MVColumnSimple builds its child columns: recommended-user rows (type 4) as RecmUserColumn, recommended-word rows
 * (type 3) as RecmWordColumn.
 */
public class QuerySubColumnsParams extends QueryMvColInfoParams {
    public QuerySubColumnsParams(MessageLite messageLite) {
        super(messageLite);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            QueryMVColInfoResponseProtobuf.QueryMVColInfoResponse response = QueryMVColInfoResponseProtobuf.QueryMVColInfoResponse.parseFrom(bytes);
            SubColumnsResult result = new SubColumnsResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            // Sized to the reply's column count up front; the loop adds exactly that many entries,
            // in the reply's order.
            result.columnSimpleList = new ArrayList<>(response.getColsCount());
            for (MVColumnSimpleProtobuf.MVColumnSimple col : response.getColsList()) {
                // tp 4 is checked first, then 3. Every other value, including one this code does
                // not know, falls back to a plain MVColumnSimple, so an unexpected type does not
                // break the parse.
                result.columnSimpleList.add(col.getTp() == 4 ? new RecmUserColumn(col)
                        : col.getTp() == 3 ? new RecmWordColumn(col) : new MVColumnSimple(col));
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            // An unparsable reply gives null rather than an empty result.
            return null;
        }
    }
}
