package com.iflytek.kuyin.bizmvdiy.album;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queries of the phone's pictures (MediaStore), newest first.
 */
public class ImageFinder {
    private static final String[] IMAGE_COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};

    /**
     * Columns: 0 id, 1 path, 2 bucket id, 3 name, 4 size. Null when the query can't be made.
     */
    public static Cursor getAllImages(Context context) {
        try {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLUMNS,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * One row a folder: 0 newest picture's path, 1 bucket id, 2 folder name, 3 newest picture's id,
     * 4 number of pictures. Null when the query can't be made.
     */
    public static Cursor getAlbumCursor(Context context) {
        Cursor images;
        try {
            images = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID},
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } catch (RuntimeException e) {
            return null;
        }
        if (images == null) {
            return null;
        }
        Map<String, Object[]> albums = new LinkedHashMap<>();
        while (images.moveToNext()) {
            Object[] row = albums.get(images.getString(1));
            if (row == null) {
                albums.put(images.getString(1), new Object[]{images.getString(0), images.getString(1),
                        images.getString(2), images.getLong(3), 1});
            } else {
                row[4] = (Integer) row[4] + 1;
            }
        }
        images.close();
        MatrixCursor cursor = new MatrixCursor(new String[]{"thumb", "bucket_id", "bucket_name", "_id", "count"});
        for (Object[] row : albums.values()) {
            cursor.addRow(row);
        }
        return cursor;
    }
}
