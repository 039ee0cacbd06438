/*
 * Page of a list result. Subclasses supply the list, and merge appends the next page's items onto
 * it while taking that page's paging fields and return code.
 */
package com.iflytek.lib.http.result;

import java.util.List;

/**
 * 分页列表结果。px为下一页页码，total为总数
 */
public abstract class BaseListResult<T> extends BaseResult {
    private static final long serialVersionUID = 1L;
    public int px;
    /** 服务端的hasmore；服务端不给时为null */
    public Boolean hasmore;
    /** 按最后一条id翻页的列表：下一页从这个id之后取 */
    public String lresid;

    public abstract List<T> getList();

    public boolean isListEmpty() {
        List<T> list = getList();
        return list == null || list.isEmpty();
    }

    /** 服务端的hasmore；服务端只给总数时，已取到的条数少于总数 */
    public boolean hasMore() {
        // Example: hasmore null, 20 items, total 50 gives true. An empty list gives false whatever
        // total is.
        return hasmore != null ? hasmore : !isListEmpty() && getList().size() < total;
    }

    /** 追加下一页数据 */
    @Override
    public void merge(BaseResult other) {
        super.merge(other);
        if (other instanceof BaseListResult) {
            BaseListResult<T> next = (BaseListResult<T>) other;
            // Paging fields always take the newest page's values, including a null hasmore.
            total = next.total;
            px = next.px;
            hasmore = next.hasmore;
            lresid = next.lresid;
            // Items are appended to this result's own list, so getList must return a mutable list.
            // Nothing is appended when either list is null.
            if (getList() != null && next.getList() != null) {
                getList().addAll(next.getList());
            }
        }
    }
}
