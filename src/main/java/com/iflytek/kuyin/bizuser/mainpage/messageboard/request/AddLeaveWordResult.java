package com.iflytek.kuyin.bizuser.mainpage.messageboard.request;

import com.iflytek.lib.http.result.BaseResult;

public class AddLeaveWordResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public String commentId;
}
