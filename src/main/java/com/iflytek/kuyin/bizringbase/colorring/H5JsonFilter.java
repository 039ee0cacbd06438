package com.iflytek.kuyin.bizringbase.colorring;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.Arrays;
import java.util.List;

/**
 * The ring fields sent to the ring-tag page: id, author, ring type, copyright types (crs and
 * their type), charge, source and risk type (rt); everything else is left out of the JSON.
 */
public class H5JsonFilter implements PropertyFilter {
    private static final List<String> FIELDS = Arrays.asList("id", "usid", "ringtype", "crs", "charge", "fee", "ut",
            "rt", "type");

    @Override
    public boolean apply(Object object, String name, Object value) {
        return FIELDS.contains(name);
    }
}
