/*
 * Holds the common fields of an API reply. The predicates each compare retcode with one constant
 * code, and merge copies the status fields of a later page into this result.
 */
package com.iflytek.lib.http.result;

import java.io.Serializable;

/**
 * 接口返回结果基类，可序列化以便缓存
 */
public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The codes are compared with equals on retcode, so a null retcode makes every predicate
     * false.
     */
    public static final String RETCODE_SUCCESS = "0000";
    public static final String RETCODE_NO_MORE = "2001";
    public static final String RETCODE_USE_CACHE = "2002";
    public static final String RETCODE_BLACK_LIST = "1009";

    public String retcode;
    public String retdesc;
    public String tc;
    /** 总条数(列表结果；其他结果为0) */
    public int total;

    public boolean requestSuccess() {
        return RETCODE_SUCCESS.equals(retcode);
    }

    public boolean noMore() {
        return RETCODE_NO_MORE.equals(retcode);
    }

    /** 数据未变化，继续使用缓存 */
    public boolean useCache() {
        return RETCODE_USE_CACHE.equals(retcode);
    }

    /** 是否还有下一页：只有列表结果分页 */
    public boolean hasMore() {
        return false;
    }

    public boolean isBlackList() {
        return RETCODE_BLACK_LIST.equals(retcode);
    }

    /** 只缓存成功的结果 */
    public boolean canCache() {
        // Anything but "0000" (including "2002" use-cache) is not cached.
        return requestSuccess();
    }

    /** 合并下一页：取其返回码 */
    public void merge(BaseResult other) {
        // A null other leaves this result unchanged. total is not copied here;
        // BaseListResult.merge copies it.
        if (other != null) {
            retcode = other.retcode;
            retdesc = other.retdesc;
            tc = other.tc;
        }
    }
}
