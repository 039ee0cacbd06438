package com.iflytek.kuyin.bizmvbase.http.setmvshow;

import com.iflytek.lib.http.result.BaseResult;

/**
 * Reply to setting a net show: hasSet is 1 when the user's show is now set.
 */
public class SetMvResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public int hasSet;
}
