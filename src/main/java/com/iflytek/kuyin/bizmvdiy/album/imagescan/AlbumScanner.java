/*
 * Scans the device's photo albums on its own thread and reports the result through
 * OnScanAlbumListener on that same background thread. Each cursor row from
 * ImageFinder.getAlbumCursor becomes an Album with a thumbnail path, id, title and count. Rows
 * with a blank thumbnail, or one under the app's own base folder, are dropped. cancel() sets a
 * flag that is checked between rows, and the callback then gets RET_CANCEL with a null list.
 */
package com.iflytek.kuyin.bizmvdiy.album.imagescan;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.kuyin.bizmvdiy.album.ImageFinder;
import com.iflytek.kuyin.bizmvdiy.album.model.Album;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;

/**
 * @Description: 异步扫描专辑封面
 * {@link #run()}
 * {@link #cancel()}
 * {@link OnScanAlbumListener} 扫描结果回调
 */
public class AlbumScanner extends Thread {

    //扫描成功
    public static final int RET_SUC = 0;
    //扫描结果为空
    public static final int RET_NONE = 1;
    //扫描被取消
    public static final int RET_CANCEL = 2;
    //专辑目录扫描回调对象
    private OnScanAlbumListener mListener;
    //标示扫描被取消
    private boolean mCancel;
    //上下文
    private Context mContext;

    public AlbumScanner(OnScanAlbumListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    public void run() {
        Cursor cursor = ImageFinder.getAlbumCursor(mContext);
        // A null or empty cursor reports RET_NONE with a null list, and the cursor is still closed
        // if it exists.
        if (cursor == null || !cursor.moveToFirst()) {
            if (mListener != null) {
                mListener.onScanResult(RET_NONE, null);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return;
        }
        ArrayList<Album> result = new ArrayList<Album>();
        do {
            Album album = new Album();
            album.setThumbPath(cursor.getString(0));
            //废弃无效的图片
            if (StringUtil.isEmptyOrWhiteBlack(album.getThumbPath()) || album.getThumbPath().startsWith(FolderMgr.getInstance().getBaseDir())) {
                // In a do-while loop, continue jumps to the loop condition, so the next row is
                // still fetched and the cancel flag is still checked.
                continue;
            }
            album.setId(cursor.getString(1));
            album.setTitle(cursor.getString(2));
            // Columns are read by index (0, 1, 2 and 4); column 3 is not used.
            album.setCount(cursor.getInt(4));
            result.add(album);
        } while (cursor.moveToNext() && !mCancel);
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (mListener != null) {
            if (mCancel) {
                mListener.onScanResult(RET_CANCEL, null);
            } else {
                // If every row was filtered out, the list is empty but the code is still RET_SUC,
                // not RET_NONE.
                mListener.onScanResult(RET_SUC, result);
            }
        }

    }

    /**
     * 外界请求取消扫描
     */
    public void cancel() {
        // This only sets the flag; the result callback still comes from run().
        mCancel = true;
    }

    public interface OnScanAlbumListener {
        void onScanResult(int result, ArrayList<Album> albums);
    }

}
