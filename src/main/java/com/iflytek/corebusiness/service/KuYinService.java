/*
 * Runs background tasks on the main thread: startServiceTask posts a job that creates a new
 * instance of the task class by reflection and starts it. The latest instance of each class is
 * remembered, so the next start of that class can stop it first.
 */
package com.iflytek.corebusiness.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.lib.utility.logprinter.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台任务的执行器：在主线程上新建任务并 start(应用context, data)。
 * 每类任务记住最近一个，stopLast 为 true 时先停止它
 */
public class KuYinService {

    private static final String TAG = "KuYinService";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * A plain HashMap is enough because it is only read and written inside jobs posted to the
     * main-looper handler.
     */
    private static final Map<Class<?>, IKuYinServiceTask> sTasks = new HashMap<>();

    public static void startServiceTask(Context context, final Class<? extends IKuYinServiceTask> taskClass,
                                        final boolean stopLast, final Bundle data) {
        final Context appContext = context.getApplicationContext();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                IKuYinServiceTask last = sTasks.get(taskClass);
                if (stopLast && last != null) {
                    last.stop();
                }
                try {
                    IKuYinServiceTask task = taskClass.newInstance();
                    // The new task replaces the previous one in the map whether or not the
                    // previous one was stopped.
                    sTasks.put(taskClass, task);
                    task.start(appContext, data);
                } catch (ReflectiveOperationException e) {
                    Logger.log().e(TAG, "任务无法创建: " + taskClass.getName());
                }
            }
        });
    }
}
