/*
 * Starts this package's launch intent with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, then finishes at
 * once without setting content of its own. When there is no launch intent, it only finishes.
 */
package com.iflytek.corebusiness.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 应用在后台时由推送等启动：把应用的任务带到前台（未运行时从启动页开始），然后关闭自己
 */
public class BackgroundStartClientActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
        finish();
    }
}
