/*
 * fastjson property filter used when items are serialized for the tag page. Only properties named
 * id, usid, src, mrs, diytp or feetp are written.
 */
package com.iflytek.kuyin.bizmvbase.filter;

import android.text.TextUtils;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: json属性过滤
 */

public class MVJsonFilter implements PropertyFilter {

    private List<String> mFilterList;

    {
        mFilterList = new ArrayList<>();
        mFilterList.add("id");
        mFilterList.add("usid");
        mFilterList.add("src");
        mFilterList.add("mrs");
        mFilterList.add("diytp");
        mFilterList.add("feetp");
    }
    @Override
    public boolean apply(Object o, String s, Object o1) {
        // Null or empty property names are always left out.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return mFilterList.contains(s);
    }
}
