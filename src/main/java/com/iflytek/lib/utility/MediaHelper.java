/*
 * Asks the media scanner to index the given file paths, with no MIME types and no completion
 * callback.
 */
package com.iflytek.lib.utility;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 媒体库
 */
public class MediaHelper {

    /** 让媒体库扫描这些文件，相册等应用才能看到 */
    public static void updateToMediaStore(Context context, String[] paths) {
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
