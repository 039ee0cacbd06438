/*
 * Parses the word recommendation reply into a flat list of words, then hands them out in
 * consecutive fixed-size groups. getNextGroupWord keeps its place in mNextIndex between calls.
 * parse returns null for bytes that are not a valid reply.
 */
package com.iflytek.kuyin.bizmvring.http.mvrecmcol.recmword;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.QueryWordRecmResponseProtobuf;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended search words, shown in groups in word rows of the MV lists.
 */
public class MVRecmWordResult extends BaseResult {
    public List<String> recmWordList = new ArrayList<>();
    /**
     * Index of the first word not yet handed out; it only grows, so each word goes to at most one
     * group.
     */
    private int mNextIndex;

    public static MVRecmWordResult parse(byte[] bytes) {
        try {
            QueryWordRecmResponseProtobuf.QueryWordRecmResponse r = QueryWordRecmResponseProtobuf.QueryWordRecmResponse.parseFrom(bytes);
            MVRecmWordResult result = new MVRecmWordResult();
            result.retcode = r.getRetcode();
            result.retdesc = r.getRetdesc();
            result.tc = r.getTc();
            for (int i = 0; i < r.getDataCount(); i++) {
                result.recmWordList.add(r.getData(i).getW());
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * The next count words not shown yet; empty when fewer are left.
     */
    public List<String> getNextGroupWord(int count) {
        // A tail shorter than count is never returned. With 7 words and count 3, calls give words
        // 0-2, then 3-5, then an empty list, and word 6 is never handed out. A count of zero or
        // less also gives an empty list and leaves the cursor where it is.
        if (count <= 0 || mNextIndex + count > recmWordList.size()) {
            return new ArrayList<>();
        }
        mNextIndex += count;
        // Copied out of subList, so the returned group is not a view backed by recmWordList.
        return new ArrayList<>(recmWordList.subList(mNextIndex - count, mNextIndex));
    }
}
