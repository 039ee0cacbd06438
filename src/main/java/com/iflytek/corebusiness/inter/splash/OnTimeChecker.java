/*
 * Callers must treat -1 as "no server time", not as a timestamp.
 */
package com.iflytek.corebusiness.inter.splash;

/**
 * 对时结果：服务端时间（毫秒），解析失败为 -1
 */
public interface OnTimeChecker {
    void onTimeCheckFinish(long serverTime);
}
