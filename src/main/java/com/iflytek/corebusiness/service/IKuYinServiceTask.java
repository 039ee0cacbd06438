/*
 * A background task that KuYinService creates and starts with a Bundle, and may later stop.
 */
package com.iflytek.corebusiness.service;

import android.content.Context;
import android.os.Bundle;

/**
 * 后台任务，由 KuYinService 在主线程启动
 */
public interface IKuYinServiceTask {

    void start(Context context, Bundle data);

    void stop();
}
