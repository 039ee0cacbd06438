/*
 * Null-safe checks on lists, maps and arrays, where null counts as empty with size 0.
 */
package com.iflytek.lib.utility;

import java.util.List;
import java.util.Map;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Bounds check for getItem; a null list or an index outside 0 to size-1 fails it instead of
     * throwing.
     */
    public static boolean isIndexValid(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * A null result can mean a bad index, a null list or a stored null element.
     */
    public static <T> T getItem(List<T> list, int index) {
        return isIndexValid(list, index) ? list.get(index) : null;
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }
}
