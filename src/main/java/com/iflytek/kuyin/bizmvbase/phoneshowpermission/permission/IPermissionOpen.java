/*
 * A strategy per phone vendor covering six permissions. Each permission has an open method that
 * reports whether a settings page was launched, and a context-free has check for whether it is
 * granted. Implementations look up their own context for the checks.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission;

import android.content.Context;

/**
 * 各厂商的权限设置页。open 方法只表示是否打开了某个设置页，不表示已授权
 */
public interface IPermissionOpen {
    boolean openContactPermissionActivity(Context context);

    boolean openFloatWindowPermissionActivity(Context context);

    boolean openAutoStartPermissionActivity(Context context);

    boolean openWhiteNameListPermissionActivity(Context context);

    boolean openCallPermissionActivity(Context context);

    boolean openCallLogPermissionActivity(Context context);

    /**
     * The has checks take no context; the vivo implementation, for example, uses PhoneShowAPI's
     * application context.
     */
    boolean hasContactPermission();

    boolean hasFloatWindowPermission();

    boolean hasAutoStartPermission();

    boolean hasWhiteNameList();

    boolean hasCallPermission();

    boolean hasCallLogPermission();
}
