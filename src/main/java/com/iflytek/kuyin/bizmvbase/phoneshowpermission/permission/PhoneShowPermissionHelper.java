/*
 * Picks an IPermissionOpen implementation from the vendor that RomUtil reports, creating a new
 * instance on each call. Letv phones choose between two implementations by ROM version, and any
 * vendor not listed falls back to QiKuPermissionOpen.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission;

import com.iflytek.lib.utility.phoneshow.RomUtil;

/**
 * 按手机厂商选择权限设置页的打开方式
 */
public class PhoneShowPermissionHelper {

    public static IPermissionOpen getPermissionOpenOpenByType() {
        switch (RomUtil.getPhoneType()) {
            case PHONE_TYPE_HUAWEI:
                return new HuaWeiPermissionOpen();
            case PHONE_TYPE_OPPO:
                return new OppoPermissionOpen();
            case PHONE_TYPE_VIVO:
                return new VivoPermissionOpen();
            case PHONE_TYPE_GIONEE:
                return new GioNEEPermissionOpen();
            case PHONE_TYPE_LETV:
                // When isLeShiBetween5And6 is true, LetvPermissionOpen is used; otherwise
                // LeEcoPermissionOpen is. The null argument is passed as it stands.
                return RomUtil.isLeShiBetween5And6(null) ? new LetvPermissionOpen() : new LeEcoPermissionOpen();
            case PHONE_TYPE_LENOVO:
                return new LenovoPermissionOpen();
            case PHONE_TYPE_COOLPAD:
                return new CoolpadPermissionOpen();
            default:
                // 其他厂商：先试安全中心，再到系统设置和应用详情页
                return new QiKuPermissionOpen();
        }
    }
}
