/*
 * Runs tasks on one shared cached thread pool, which creates threads on demand and reuses idle
 * ones.
 */
package com.iflytek.lib.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共后台线程池，执行零散的耗时任务
 */
public class CommonExecuter {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void run(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
