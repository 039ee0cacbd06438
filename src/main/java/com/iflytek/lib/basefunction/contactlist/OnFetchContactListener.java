/*
 * Callback that receives fetched contacts as a list of T.
 */
package com.iflytek.lib.basefunction.contactlist;

import java.util.List;

public interface OnFetchContactListener<T> {
    /**
     * @param isFinish 最后一批
     */
    void onFetchedContacts(boolean isFinish, List<T> list);
}
