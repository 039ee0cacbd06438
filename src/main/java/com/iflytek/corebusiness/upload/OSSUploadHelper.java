package com.iflytek.corebusiness.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads a work's audio file and hands back its url, with progress. The cloud object storage (and
 * its SDK) can't be had here; in its place the file goes to the app's own server (the API stand-in)
 * as the body of an UploadFile request, addressed and signed by the request layer like every other
 * service, and the server answers the url it serves the file under. Listener calls come on the main
 * thread; a server that can't be reached or that refuses the file ends in onUploadFailed.
 */
public class OSSUploadHelper {
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile Call mCall;
    private volatile boolean mCanceled;

    public void initAndStart(Context context, String filePath, final OnOSSUploadListener listener) {
        final File file = new File(filePath);
        mHandler.post(listener::onUploadStart);
        KuYinRequestAPI.getInstance().execute(() -> {
            String url = null;
            try {
                Request signed = KuYinRequestAPI.getInstance().request(new UploadParams(file.getName().replaceFirst("^[^.]*", "")))
                        .generateRequest();
                mCall = KuYinRequestAPI.getInstance().getClient().newCall(signed.newBuilder()
                        .post(new FileBody(file, listener)).build());
                try (Response response = mCall.execute()) {
                    url = response.isSuccessful() ? response.body().string() : null;
                }
            } catch (IOException | RuntimeException e) {
                Logger.log().e("OSSUploadHelper", "upload of " + filePath + " failed: " + e);
            }
            final String done = url;
            mHandler.post(() -> {
                if (mCanceled) {
                    return;
                }
                if (done != null && done.startsWith("http")) {
                    listener.onUploadSuccess(done);
                } else {
                    listener.onUploadFailed();
                }
            });
        });
    }

    public void cancelUpload(Context context) {
        mCanceled = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public interface OnOSSUploadListener {
        void onUploadStart();

        void onUploadProgress(int progress, long uploadedSize, long totalSize);

        void onUploadFailed();

        void onUploadSuccess(String url);
    }

    /** The file, written in 8 KB pieces, each reported as progress on the main thread. */
    private class FileBody extends RequestBody {
        private final File mFile;
        private final OnOSSUploadListener mListener;

        FileBody(File file, OnOSSUploadListener listener) {
            mFile = file;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return OCTET;
        }

        @Override
        public long contentLength() {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = mFile.length();
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(mFile)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    final long uploaded = sent;
                    mHandler.post(() -> {
                        if (!mCanceled) {
                            mListener.onUploadProgress((int) (uploaded * 100 / total), uploaded, total);
                        }
                    });
                }
            }
        }
    }

    /** The UploadFile request: the server's address and signature come from the request layer; the body is the file. */
    private static class UploadParams implements IRequestParams {
        private final String mExtension;

        UploadParams(String extension) {
            mExtension = extension;
        }

        @Override
        public String getRequestMethod() {
            return "POST";
        }

        @Override
        public String getRequestName() {
            return "com.iflytek.kuyin.service.api.upload.UploadFileApiService";
        }

        @Override
        public int getKuyinDomainKey() {
            return 3;
        }

        @Override
        public String getModule() {
            return "UploadFileApiService";
        }

        @Override
        public byte[] getParamsContent(boolean forBody) {
            return new byte[0];
        }

        @Override
        public Map<String, String> getRequestHeader() {
            return Collections.singletonMap("X-Upload-Ext", mExtension);
        }

        @Override
        public MediaType getMediaType() {
            return OCTET;
        }

        @Override
        public int getCacheMode() {
            return 0;
        }

        @Override
        public String getCacheKey() {
            return null;
        }

        @Override
        public long getCacheExpireTime() {
            return 0;
        }

        @Override
        public int getRetryCount() {
            return 0;
        }

        @Override
        public BaseResult parseResult(byte[] data) {
            return null;
        }
    }
}
