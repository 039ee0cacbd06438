package com.iflytek.kuyin.bizringbase.setlocalring;

import android.content.Context;

import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * Sets a ring file as the phone's ringtone (type 0), SMS sound (1), alarm (2) or notification
 * sound (3): the file goes into the media store and its entry becomes the system's default.
 */
public class SetLocalRingHelper {
    /** fromType names the page that asks, for the log. False when the file is missing or the system refused. */
    public static boolean setLocalRing(Context context, int type, String path, String name, String fromType) {
        Logger.log().d("SetLocalRingHelper", "set type " + type + " from " + fromType + ": " + path);
        return FileHelper.fileExist(path) && type >= 0 && type <= 3
                && SetRingHelper.setRing(context, type, SetRingHelper.insertRing(context, path, name, type));
    }
}
