/*
 * Identifies the phone's maker from Build.MANUFACTURER and reads ROM versions through the hidden
 * SystemProperties.get, which is called by reflection. Every version check goes through version(),
 * which takes the first number from one ROM-specific property and compares it with fixed bounds.
 */
package com.iflytek.lib.utility.phoneshow;

import android.content.Context;
import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机厂商与ROM版本判断。ROM versions come from the system properties each ROM sets; where the
 * property is absent the version is -1 and every version check is false.
 */
public class RomUtil {

    public static PhoneType getPhoneType() {
        // A null manufacturer becomes empty and so falls through to PHONE_TYPE_OTHER; lowercasing
        // lets "HUAWEI" and "Huawei" match alike.
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // Checks run in order and the first substring hit wins, so a name holding two of these
        // words gets the earlier type.
        if (m.contains("huawei") || m.contains("honor")) return PhoneType.PHONE_TYPE_HUAWEI;
        if (m.contains("xiaomi")) return PhoneType.PHONE_TYPE_XIAOMI;
        if (m.contains("oppo")) return PhoneType.PHONE_TYPE_OPPO;
        if (m.contains("vivo")) return PhoneType.PHONE_TYPE_VIVO;
        if (m.contains("meizu")) return PhoneType.PHONE_TYPE_MEIZU;
        if (m.contains("samsung")) return PhoneType.PHONE_TYPE_SUMSUNG;
        if (m.contains("oneplus")) return PhoneType.PHONE_TYPE_ONEPLUS;
        if (m.contains("gionee")) return PhoneType.PHONE_TYPE_GIONEE;
        if (m.contains("letv") || m.contains("leeco")) return PhoneType.PHONE_TYPE_LETV;
        if (m.contains("lenovo")) return PhoneType.PHONE_TYPE_LENOVO;
        if (m.contains("coolpad") || m.contains("yulong")) return PhoneType.PHONE_TYPE_COOLPAD;
        if (m.contains("smartisan")) return PhoneType.PHONE_TYPE_CHUIZI;
        return PhoneType.PHONE_TYPE_OTHER;
    }

    /** MIUI大版本号，如 V9 -> 9 */
    public static int getMiuiVersion() {
        // The cast drops the fraction, so "V10" gives 10 and a missing property gives -1.
        return (int) version("ro.miui.ui.version.name");
    }

    public static boolean isFuntouch4OrHigher(Context context) {
        return version("ro.vivo.os.version") >= 4;
    }

    public static boolean isHuaWei5OrHigher(Context context) {
        return version("ro.build.version.emui") >= 5;
    }

    public static boolean isHuaWeiBetween4And5(Context context) {
        float v = version("ro.build.version.emui");
        // For example "EmotionUI_4.1" gives 4.1, which is in range; 5.0 is not, and neither is the
        // absent value -1.
        return v >= 4 && v < 5;
    }

    public static boolean isHuaWei4Lower(Context context) {
        float v = version("ro.build.version.emui");
        // The lower bound of 0 keeps an absent property (-1) from counting as an old EMUI.
        return v >= 0 && v < 4;
    }

    public static boolean isOppo3OrHigher(Context context) {
        return version("ro.build.version.opporom") >= 3;
    }

    public static boolean isAmigo4OrHigher(Context context) {
        return version("ro.gn.gnromvernumber") >= 4;
    }

    public static boolean isAmigoBetween3And4(Context context) {
        float v = version("ro.gn.gnromvernumber");
        return v >= 3 && v < 4;
    }

    public static boolean isLeShiBetween5And6(Context context) {
        float v = version("ro.letv.release.version");
        return v >= 5 && v < 6;
    }

    /** The first number (major.minor) in a system property, e.g. "EmotionUI_5.0.1" -> 5.0; -1 if none. */
    private static float version(String key) {
        String value;
        try {
            // Any failure of the reflective call, such as the class or method not being found, is
            // treated the same as an absent property.
            value = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            value = null;
        }
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(value == null ? "" : value);
        // Only the first match counts: "2.3.1" yields 2.3, and a value with no digits yields -1.
        return m.find() ? Float.parseFloat(m.group()) : -1;
    }
}
