package com.iflytek.lib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks.
 */
public class EasyPermissions {
    /**
     * True when every permission is granted to the app.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
