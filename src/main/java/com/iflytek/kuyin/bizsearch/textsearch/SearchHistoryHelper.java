/*
 * Stores the whole history as one JSON array string under a single preferences key; every call
 * reads or writes the full list.
 */
package com.iflytek.kuyin.bizsearch.textsearch;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The words searched, newest first (at most 20, one entry a text), kept in preferences.
 */
public class SearchHistoryHelper {
    private static final String KEY = "search_history";
    private static final int MAX = 20;

    public static ArrayList<SearchWord> getAll(Context context) {
        String json = new SharedPreferencesUtils(context).getString(KEY, null);
        // A missing or empty value gives an empty list. Either way the result is a fresh ArrayList
        // the caller may change.
        List<SearchWord> list = StringUtil.isEmpty(json) ? null : JSON.parseArray(json, SearchWord.class);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static void add(Context context, SearchWord word) {
        if (word == null || StringUtil.isEmptyOrWhiteBlack(word.searchWord)) {
            return;
        }
        ArrayList<SearchWord> list = getAll(context);
        // Only the same text counts as a duplicate (exact, case-sensitive match), so a repeated
        // word moves to the front. With 20 stored, adding a new word makes 21, and the oldest
        // entry, the last, is dropped.
        list.removeIf(w -> word.searchWord.equals(w.searchWord));
        list.add(0, word);
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        new SharedPreferencesUtils(context).put(KEY, JSON.toJSONString(list));
    }

    public static void removeAll(Context context) {
        new SharedPreferencesUtils(context).put(KEY, null);
    }
}
