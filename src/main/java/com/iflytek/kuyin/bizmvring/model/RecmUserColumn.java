package com.iflytek.kuyin.bizmvring.model;

import com.iflytek.kuyin.bizmvring.http.mvrecmcol.recmuser.MVRecmUserResult;
import com.iflytek.kuyin.service.entity.MVColumnSimpleProtobuf;

/**
 * A row of recommended users (column type 4) in an MV list.
 */
public class RecmUserColumn extends MVColumnSimple {
    public MVRecmUserResult mRecmUserResult;

    public RecmUserColumn(MVColumnSimpleProtobuf.MVColumnSimple pbColumn) {
        super(pbColumn);
    }
}
