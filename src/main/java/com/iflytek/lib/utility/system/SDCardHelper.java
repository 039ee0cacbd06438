package com.iflytek.lib.utility.system;

import android.os.Environment;

public class SDCardHelper {
    /** Free bytes on external storage that this app may use. */
    public static long getSdCardAvailableSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
