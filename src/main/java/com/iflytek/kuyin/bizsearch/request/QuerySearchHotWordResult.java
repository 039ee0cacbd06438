/*
 * Result of the search hot-word query: the base result fields plus the words in server order.
 */
package com.iflytek.kuyin.bizsearch.request;

import com.iflytek.corebusiness.model.Word;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;

public class QuerySearchHotWordResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public ArrayList<Word> data;
}
