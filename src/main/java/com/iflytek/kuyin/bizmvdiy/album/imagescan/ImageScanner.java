/*
 * Scans all device images on its own thread and reports a list of Photo objects through
 * OnScanImageListener on that thread. Each row of ImageFinder.getAllImages becomes a Photo with id
 * (column 0), path (1), title (3) and size (4). When the size column is missing or zero, the size
 * is read from the file on disk instead. cancel() changes only the result code given at the end,
 * not the scan itself.
 */
package com.iflytek.kuyin.bizmvdiy.album.imagescan;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.kuyin.bizmvdiy.album.ImageFinder;
import com.iflytek.kuyin.bizmvdiy.album.model.Photo;
import com.iflytek.lib.utility.FileHelper;

import java.util.ArrayList;

/**
 * @Description: 图片扫描类
 * {@link #run()} 在此方法内启动线程扫描图片，扫描完成回调{@link OnScanImageListener#onScanResult(int, ArrayList)}
 * {@link #cancel()} 外部手动中断取消扫描
 */
public class ImageScanner extends Thread {

    /**
     * 扫描成功
     */
    public static final int RET_SUC = 0;
    /**
     * 扫描结果为空
     */
    public static final int RET_NONE = 1;
    /**
     * 扫描被取消
     */
    public static final int RET_CANCEL = 2;
    //图片扫描回调
    private OnScanImageListener mListener;
    //上下文
    private Context mContext;
    //是否取消取消标示
    private volatile boolean mCancel;

    public ImageScanner(OnScanImageListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    public void run() {
        Cursor cursor = ImageFinder.getAllImages(mContext);
        // A null or empty cursor reports RET_NONE with a null list, and any cursor is closed
        // before returning.
        if (cursor == null || !cursor.moveToFirst()) {
            if (mListener != null) {
                mListener.onScanResult(RET_NONE, null);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return;
        }
        ArrayList<Photo> result = new ArrayList<Photo>();
        // Unlike the album scan, this loop does not check the cancel flag, so every row is read
        // even after cancel().
        do {
            Photo photo = new Photo();
            photo.setId(cursor.getInt(0));
            photo.setTitle(cursor.getString(3));
            photo.setOriginalPath(cursor.getString(1));
            String tmp = cursor.getString(4);
            // A null or "0" size falls back to the file length from disk. For example, "0" gives
            // the length of the file at the original path, while "2048" gives 2048.
            if (tmp == null || Integer.parseInt(tmp) == 0) {
                photo.setSize(FileHelper.getFileSize(photo.getOriginalPath()));
            } else {
                // The same column is read again and parsed as a long.
                photo.setSize(Long.parseLong(cursor.getString(4)));
            }
            result.add(photo);
        } while (cursor.moveToNext());

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (mListener != null) {
            if (mCancel) {
                mListener.onScanResult(RET_CANCEL, null);
            } else {
                // Because moveToFirst succeeded and no row is skipped, a success result holds at
                // least one photo.
                mListener.onScanResult(RET_SUC, result);
            }
        }
    }

    /**
     * 外界请求取消扫描
     */
    public void cancel() {
        // The field is volatile, so the scanning thread sees this write when it checks the flag
        // after the loop.
        mCancel = true;
    }

    /**
     * 图片扫描监听
     */
    public interface OnScanImageListener {

        /**
         * 扫描结果
         *
         * @param result 结果码
         * @param photos 数据
         */
        void onScanResult(int result, ArrayList<Photo> photos);

    }
}
