package com.iflytek.lib.permission;

import java.util.List;

/**
 * Answer to BaseActivity.checkAndRequestPermissions: the granted and the denied permissions of a
 * request (both are called when the answer is mixed), and the return from the system settings
 * page opened by gotoSettingActivity.
 */
public interface OnPermissionListener {
    void onPermGranted(int requestCode, List<String> perms);

    void onPermDenied(int requestCode, List<String> perms);

    void onPermSystemSettingResult(int requestCode);
}
