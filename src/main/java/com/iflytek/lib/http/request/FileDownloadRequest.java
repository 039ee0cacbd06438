/*
 * Downloads one item's URL to its save path and save name, writing first to a .tmp sibling so that
 * a partial file can be resumed. getRequestHeader asks for a byte range starting at the temp
 * file's length when resuming is allowed and the file is large enough. parseResult appends the
 * response to the temp file, reporting progress and checking for cancellation after each chunk. It
 * then renames or copies the temp file onto the final path.
 */
package com.iflytek.lib.http.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.ByteString;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class FileDownloadRequest extends FileRequest<File> {
    private static final String TEMP_SUFFIX = ".tmp";
    private static final String TAG = "FileDownloadRequest";
    //缓存文件不超过该大小时不续传
    private static final int CHECK_SIZE = 512;
    private static final int DEF_WRITE_FILE_TIME_OUT = 1000;
    private boolean mSupportResumeDownload = true;
    private String mId;

    /**
     * 断点下载文件
     *
     * @param fileInfo       下载项
     * @param resumeDownload 是否支持断点续传
     */
    public FileDownloadRequest(IDownloadItem fileInfo, boolean resumeDownload) {
        super(fileInfo.getDownloadUrl(), fileInfo.getDestFileSavePath() + File.separator + fileInfo.getDestFileSaveName());
        mSupportResumeDownload = resumeDownload;
        mId = fileInfo.getId();
        if (TextUtils.isEmpty(mId)) {
            // Without an id, the hex of the URL's UTF-8 bytes serves as the id reported with
            // progress; for example, URL "ab" gives 6162.
            mId = ByteString.encodeUtf8(fileInfo.getDownloadUrl()).hex();
        }
    }

    @Override
    public Headers getRequestHeader() {
        File destTempFile = new File(mFilePath + TEMP_SUFFIX);
        // With no temp file, the parent's headers are used, so a fresh download sends no RANGE
        // header.
        if (destTempFile.exists()) {
            //获取上次下载的文件缓存大小
            long range = destTempFile.length();
            // For example, a 10000-byte temp file with resume on asks for bytes=10000-. With
            // resume off, or a 300-byte temp file, the file is deleted and bytes=0- is still sent.
            if (!mSupportResumeDownload || range <= CHECK_SIZE) {
                range = 0;
                destTempFile.delete();
            }
            //实际请求Header
            Headers.Builder builder = new Headers.Builder();
            builder.add("RANGE", "bytes=" + range + "-");
            Logger.log().e(TAG, "RANGE from bytes:" + range);
            return builder.build();
        }
        return super.getRequestHeader();
    }

    @Override
    public String getRequestName() {
        return mUrl;
    }

    @Override
    public Request generateRequest() {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(mUrl);
            // Headers are computed at build time, so the resume point is the temp file's length at
            // the moment the request is built.
            Headers header = getRequestHeader();
            if (header != null) {
                builder.headers(header);
            }
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public File parseResult(Response response) {
        ResponseBody body = response.body();
        if (body != null) {
            //写文件
            File tempFile = new File(mFilePath + TEMP_SUFFIX);
            FileOutputStream fileOutputStream = null;
            try {
                // Only a 206 reply continues the temp file; any other reply carries the whole file.
                if (response.code() != 206) {
                    tempFile.delete();
                }
                // An existing temp file is appended to. If it neither exists nor can be created,
                // the result is null and the body is not read.
                if (tempFile.exists() || tempFile.createNewFile()) {
                    //获取已经下载的字节数
                    long downloadSize = tempFile.length();
                    InputStream is = body.byteStream();
                    //文件总字节数
                    long totalSize = body.contentLength() + downloadSize;
                    long timeStamp = SystemClock.elapsedRealtime();
                    // Opened in append mode, so resumed bytes follow the bytes already kept.
                    fileOutputStream = new FileOutputStream(tempFile, true);
                    byte[] bytes = new byte[2048];
                    int len = 0;
                    while ((len = is.read(bytes)) > 0) {
                        downloadSize += len;
                        fileOutputStream.write(bytes, 0, len);
                        long current = SystemClock.elapsedRealtime();
                        if (mListener != null) {
                            long delta = current - timeStamp;
                            if (delta <= 0) {
                                delta = delta + 1;//避免除数为0
                            }
                            // Speed is 2048000 divided by the milliseconds since the previous
                            // chunk, treating each chunk as a full 2048 bytes per second. For
                            // example, 20 ms gives 102400 whatever the real read length was.
                            mListener.onProgress(mId, downloadSize, totalSize, 2048000L / delta);
                        }
                        // Cancellation is checked after each chunk. A cancelled download deletes
                        // its temp file, so the next attempt starts from zero.
                        if (isCanceled()) {
                            //删除文件
                            fileOutputStream.close();
                            tempFile.delete();
                            return null;
                        }
                        // The timestamp moves to this chunk, so each speed figure covers only the
                        // gap since the previous read.
                        timeStamp = current;
                    }
                    fileOutputStream.close();
                    File destFile = new File(mFilePath);
                    // Rename is tried first. If it fails, the bytes are copied and the temp file
                    // is removed only after a successful copy.
                    if (tempFile.renameTo(destFile)) {
                        return destFile;
                    }
                    //复制文件
                    if (copyFile(tempFile, destFile)) {
                        tempFile.delete();
                        return destFile;
                    }
                    // When the copy fails, the temp file is kept, so a later request can resume
                    // from it.
                    return null;
                }
                return null;
            } catch (IOException e) {
                // On a read or write error, the temp file is discarded, so no resume point
                // survives the failure.
                FileHelper.closeObjectSilent(fileOutputStream);
                tempFile.delete();
                Logger.log().e(TAG, "io exception occurred when write file stream." + e.getMessage());
                return null;
            }
        }
        return null;
    }

    private boolean copyFile(File oldFile, File newFile) {
        BufferedSource source = null;
        BufferedSink sink = null;
        try {
            // Any existing destination is replaced by deleting and recreating it, or it is created
            // if absent. If creation fails, nothing is copied and false is returned.
            if ((newFile.exists() && newFile.delete() && newFile.createNewFile()) || newFile.createNewFile()) {
                Source fileSource = Okio.source(oldFile);//读文件
                source = Okio.buffer(fileSource);
                Sink fileSink = Okio.sink(newFile);//写文件
                sink = Okio.buffer(fileSink);
                int read = 0;
                byte[] data = new byte[2048];
                while ((read = source.read(data)) > 0) {
                    sink.write(data, 0, read);
                    // Flushing after every chunk pushes each chunk to the file before the next
                    // read.
                    sink.flush();
                }
                source.close();
                fileSource.close();
                sink.close();
                fileSink.close();
                return true;
            }
            return false;
        } catch (IOException e) {
            Logger.log().e(TAG, "io exception occurred when copy cache file.");
            // On failure, the buffered streams are closed quietly and the partly written
            // destination is left in place.
            FileHelper.closeObjectSilent(source);
            FileHelper.closeObjectSilent(sink);
            return false;
        }
    }
}
