/*
 * On Android N and later, builds content uris for app files; on earlier versions it uses plain
 * file uris. It also launches the package installer on an apk with read access granted.
 */
package com.iflytek.kuyin.libfileprovider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Hands app files to other apps through KuyinFileProvider ("<package>.fileprovider").
 */
public class FileProviderUtil {
    private static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".fileprovider")
                    .encodedPath(Uri.encode(file.getAbsolutePath(), "/")).build();
        }
        return Uri.fromFile(file);
    }

    /** Opens the system installer on the apk. */
    public static void startInstallApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(context, apk), "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-activity context, and the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
