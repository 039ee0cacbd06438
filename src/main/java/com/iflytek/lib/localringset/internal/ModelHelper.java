/*
 * Tells whether the phone is VIVO or Meizu by comparing RomUtil's detected phone type.
 */
package com.iflytek.lib.localringset.internal;

import com.iflytek.lib.utility.phoneshow.PhoneType;
import com.iflytek.lib.utility.phoneshow.RomUtil;

/**
 * 机型判断（保存文件到相册时各厂商的目录不同）
 */
public class ModelHelper {

    public static boolean isVIVO() {
        // Each call asks RomUtil afresh; nothing is cached here.
        return RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_VIVO;
    }

    public static boolean isMeiZu() {
        return RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_MEIZU;
    }
}
