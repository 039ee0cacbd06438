/*
 * Classifies the current process and looks up running services. A process whose name is empty or
 * has no colon counts as the main process. A name with a colon, the form Android gives to a
 * component's separate process, counts as another process.
 */
package com.iflytek.lib.basefunction.process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 进程信息：主进程(包名进程)类型为1，其它子进程为2
 */
public class ProcessHelper {

    public static final int PROCESS_TYPE_MAIN = 1;
    public static final int PROCESS_TYPE_OTHER = 2;

    /** 客户端界面是否在运行，由客户端启动/退出时设置 */
    public static boolean mIsClientRunning;

    public static int getProcessType() {
        String name = Application.getProcessName();
        // Example: "com.app" gives 1 and "com.app:push" gives 2.
        return TextUtils.isEmpty(name) || !name.contains(":") ? PROCESS_TYPE_MAIN : PROCESS_TYPE_OTHER;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; a missing ActivityManager or list makes the
        // method return false.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && TextUtils.equals(className, info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
