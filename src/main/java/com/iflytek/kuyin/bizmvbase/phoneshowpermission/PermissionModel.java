package com.iflytek.kuyin.bizmvbase.phoneshowpermission;

/**
 * 权限清单的一行：id（1 悬浮窗 2 联系人 3 电话 4 通话记录 5 自启动 6 通知读取 7 白名单 8 锁屏显示）、说明和开启状态
 */
public class PermissionModel {
    public int mId;
    public String mDesc;
    public boolean mOpenStatus;

    public PermissionModel(int id, String desc) {
        mId = id;
        mDesc = desc;
    }
}
