package com.iflytek.kuyin.bizuser.search.request;

import com.iflytek.corebusiness.model.Word;
import com.iflytek.kuyin.bizuser.talentrank.request.QueryTalentResult;

import java.util.List;

/**
 * A page of users found by a search, with the search session id and recommended words.
 */
public class SearchUserResult extends QueryTalentResult {
    private static final long serialVersionUID = 1L;
    public String ssid;
    public List<Word> rws;
}
