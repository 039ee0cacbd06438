/*
 * Makes sure the phone-number location database TelNo.db exists in the app's database directory.
 * When it is missing or empty, it is restored from the bundled 7z resource R.raw.telno. One
 * instance bound to the application context serves all callers. initTelNoDB runs the check either
 * on the calling thread or on a new thread, and checkAndInitTelNoDB is synchronized on that
 * instance, so concurrent calls never copy or extract at the same time.
 */
package com.iflytek.kuyin.bizmvbase.services;

import android.content.Context;

import com.hu.andun7z.AndUn7z;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.utility.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhoneNumberLocManager {
    private static final String TAG = "PhoneNumberLocManager";
    private Context mContext;
    private static PhoneNumberLocManager instance;

    /**
     * Synchronized so that two first callers cannot create two instances; the context passed on
     * later calls is ignored.
     */
    public static synchronized PhoneNumberLocManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberLocManager(context);
        }
        return instance;
    }

    private PhoneNumberLocManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public boolean checkTelNoDBExists(){
        File dbFile = mContext.getDatabasePath("TelNo.db");
        return dbFile.exists();
    }
    /**
     * 初始化号码归属地数据库，async为true时在子线程中执行
     */
    public void initTelNoDB(boolean async) {
        if (async) {
            //异步
            new Thread(telNoRunnable).start();
        } else {
            //同步
            checkAndInitTelNoDB();
        }
    }

    private Runnable telNoRunnable = new Runnable() {
        @Override
        public void run() {
            checkAndInitTelNoDB();
        }
    };

    private synchronized void checkAndInitTelNoDB() {
        /**
         * 1.数据库是否存在
         *  1.1 数据库存在且完整：不用初始化
         *  1.2 数据库不存在或不完整：zip文件不存在时拷贝raw中的压缩包并解压
         */
        boolean dbNeedDecompress = false;
        File telnoFile = mContext.getDatabasePath("TelNo.db");
        InputStream fIn = null;

        // A path that exists but is a directory or a zero-length file counts as broken: it is
        // deleted and the database is rebuilt.
        if (telnoFile.exists()) {
            if (!telnoFile.isFile() || telnoFile.length() == 0) {
                telnoFile.delete();
                dbNeedDecompress = true;
            }
        } else {
            dbNeedDecompress = true;
        }

        if (dbNeedDecompress) {
            // The archive is staged in the internal files directory as telno.7z, not next to the
            // database.
            File sdTelNoFile = new File(mContext.getFilesDir() + "/" + TEL_NO_DB_ZIP_FILE_NAME);
            // An archive left over from an earlier run is discarded first, so the raw resource
            // is always copied again and extracted.
            if (sdTelNoFile.isFile()) {
                sdTelNoFile.delete();
            }
            // After the deletion above, this condition holds unless a directory occupies the path;
            // such a directory is removed with delFolder before the copy.
            if (!sdTelNoFile.exists() || !sdTelNoFile.isFile() || sdTelNoFile.length() == 0) {
                //zip文件不存在，将raw中的压缩包拷贝至数据目录
                if (sdTelNoFile.isDirectory()) {
                    FileHelper.delFolder(sdTelNoFile.getAbsolutePath());
                } else {
                    FileHelper.delFile(sdTelNoFile.getAbsolutePath());
                }
                //创建目录
                File targetDir = sdTelNoFile.getParentFile();
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                //复制并解压缩
                try {
                    fIn = mContext.getResources().openRawResource(R.raw.telno);
                    FileHelper.copy(fIn, new FileOutputStream(sdTelNoFile));
                    // The archive is unpacked into the database directory, so it must contain a
                    // file named TelNo.db for the next check to find it. The staged archive is
                    // deleted whether or not extraction succeeds, so a failed extraction starts
                    // over from the raw resource on the next call.
                    if (AndUn7z.extract7z(sdTelNoFile.getAbsolutePath(), telnoFile.getParent())) {
                        //解压成功
                        sdTelNoFile.delete();
                    } else {
                        //解压失败
                        sdTelNoFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fIn != null) {
                        try {
                            fIn.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void checkAndUpdate(Callback callback) {
    }

    public interface Callback {
        public void callback(boolean hasUpdate);
    }

    private static final String TEL_NO_DB_ZIP_FILE_NAME = "telno.7z";
    /**
     * 1000 * 60 * 60 ms is 3,600,000 ms, which is one hour.
     */
    private static final long INTERVAL_CHECK_UPDATE = 1000 * 60 * 60;
}
