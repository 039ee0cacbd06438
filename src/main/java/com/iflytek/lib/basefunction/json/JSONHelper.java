/*
 * Thin static wrappers over fastjson. The two parse methods turn any runtime parse failure into
 * null, so callers test for null instead of catching. The toJSONString methods pass their errors
 * through unchanged.
 */
package com.iflytek.lib.basefunction.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeFilter;

import java.util.List;

/**
 * JSON与对象互转(fastjson)，解析失败时返回null
 */
public class JSONHelper {

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJSONString(Object object, SerializeFilter filter) {
        return JSON.toJSONString(object, filter);
    }
}
