package com.iflytek.kuyin.bizmvring.model;

import com.iflytek.kuyin.service.entity.MVColumnSimpleProtobuf;

import java.util.List;

/**
 * A row of recommended words (column type 3) in an MV list; insertCount words a row.
 */
public class RecmWordColumn extends MVColumnSimple {
    public List<String> mRecomWordList;

    public RecmWordColumn(MVColumnSimpleProtobuf.MVColumnSimple pbColumn) {
        super(pbColumn);
    }
}
