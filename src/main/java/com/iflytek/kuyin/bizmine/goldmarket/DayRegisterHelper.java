/*
 * Records and checks, per user id, whether the credit mall sign-in happened today. The day is
 * stored as a yyyyMMdd string in shared preferences under a key built from the user id, and
 * hasRegisteredToday compares that string with today's.
 */
package com.iflytek.kuyin.bizmine.goldmarket;

import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.lib.utility.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day the logged-in user last signed in to the credit mall.
 */
public class DayRegisterHelper {
    private static String key() {
        return "day_register_" + UserMgr.getInstance().getUsId();
    }

    private static String today() {
        // Locale.ROOT keeps the digits plain whatever the device language, so the stored string
        // and a fresh one compare equal on the same day.
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
    }

    public static void saveDayRegisterTime(Context context) {
        new SharedPreferencesUtils(context).put(key(), today());
    }

    public static boolean hasRegisteredToday(Context context) {
        // When nothing is saved, the result is null, which never equals today's string, so this
        // returns false.
        return today().equals(new SharedPreferencesUtils(context).getString(key(), null));
    }
}
