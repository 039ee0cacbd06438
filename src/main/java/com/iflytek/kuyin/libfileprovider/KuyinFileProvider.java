/*
 * Serves files to other apps by opening the path in a content uri read-only. It first checks that
 * the file's canonical path lies inside the app's base folder. The query, insert, delete and
 * update operations do nothing, and getType picks the apk type only for the .apk suffix.
 */
package com.iflytek.kuyin.libfileprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.iflytek.lib.basefunction.file.FolderMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider of the app's own files (under FolderMgr's base folder): the uri's path is
 * the file's path (FileProviderUtil).
 */
public class KuyinFileProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(uri.getPath());
        try {
            // Canonical paths resolve symlinks and dot segments, so a path such as base/../other
            // is rejected instead of passing a plain text prefix match.
            if (!file.getCanonicalPath().startsWith(new File(FolderMgr.getInstance().getBaseDir()).getCanonicalPath())) {
                throw new FileNotFoundException("not a file of this app: " + uri);
            }
        } catch (IOException e) {
            // Errors while resolving paths are turned into FileNotFoundException, the only checked
            // exception openFile may throw.
            throw new FileNotFoundException(e.getMessage());
        }
        // Always opened read-only, whatever mode the caller asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
