/*
 * Debug helper that writes raw response bytes to files once a save folder is set.
 * isSaveResponseBody tells callers whether saving is on.
 */
package com.iflytek.lib.http.debug;

import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 调试：把接口返回的数据保存到目录中，目录为null时不保存
 */
public class RequestDebugManager {
    private static final RequestDebugManager sInstance = new RequestDebugManager();
    private File mSaveDir;

    public static RequestDebugManager getInstance() {
        return sInstance;
    }

    public void setSaveDir(File dir) {
        mSaveDir = dir;
    }

    public boolean isSaveResponseBody() {
        return mSaveDir != null;
    }

    public void saveResponseFile(byte[] data, String api) {
        // Needs mSaveDir to be set; the folder is created on demand.
        mSaveDir.mkdirs();
        // The name joins the api name with the current milliseconds, so repeated responses from
        // one api get separate files unless two land in the same millisecond.
        try (FileOutputStream out = new FileOutputStream(new File(mSaveDir, api + "_" + System.currentTimeMillis() + ".bin"))) {
            out.write(data);
        } catch (IOException e) {
            Logger.log().e("RequestDebugManager", "save response failed: " + e.getMessage());
        }
    }
}
