/*
 * ep stays a string of seconds while validTime is a long in milliseconds. For example, ep "3600"
 * covers 3,600,000 ms.
 */
package com.iflytek.corebusiness.request.biz;

import com.iflytek.lib.http.result.BaseResult;

/**
 * 访问令牌actk、刷新令牌rftk、有效秒数ep，validTime 为到期时刻(毫秒)，ui 为取令牌时的uid
 */
public class RftokenResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public String actk;
    public String rftk;
    public String ep;
    public long validTime;
    public String ui;
}
