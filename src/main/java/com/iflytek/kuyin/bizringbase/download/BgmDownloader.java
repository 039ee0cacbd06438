package com.iflytek.kuyin.bizringbase.download;

import android.text.TextUtils;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.DownloadProgressHolder;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.fileload.MultiFileDownloader;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.MD5Helper;

import java.io.File;

/**
 * Downloads a ring used as background music: the audio as item 0 and, when the ring has lyrics
 * (lrc url), the lyrics as item 1, reported to the listener as one download.
 */
public class BgmDownloader {
    private final RingResItem mRing;
    private final OnDownloadListener mListener;
    private MultiFileDownloader mDownloader;

    public BgmDownloader(RingResItem ring, OnDownloadListener listener) {
        mRing = ring;
        mListener = listener;
    }

    public void start() {
        cancel();
        mDownloader = TextUtils.isEmpty(mRing.lrc)
                ? FileLoadAPI.getInstance().downLoad(mRing.id, mListener, new AudioItem(mRing))
                : FileLoadAPI.getInstance().downLoad(mRing.id, mListener, new AudioItem(mRing), new LrcItem(mRing));
    }

    public void cancel() {
        if (mDownloader != null) {
            mDownloader.cancel();
            mDownloader = null;
        }
    }

    /** The ring's audio, saved where the ring's getCacheFile() names it (the audio cache), which is where the listener reads it. */
    private static class AudioItem extends DownloadProgressHolder implements IDownloadItem {
        private final RingResItem mRing;

        AudioItem(RingResItem ring) {
            mRing = ring;
        }

        public String getId() {
            return mRing.id;
        }

        public String getDownloadUrl() {
            return mRing.url;
        }

        public String getDestFileSavePath() {
            return getCacheFile().getParent();
        }

        public String getDestFileSaveName() {
            return getCacheFile().getName();
        }

        public File getCacheFile() {
            return mRing.getCacheFile();
        }
    }

    /** The ring's lyrics file, saved in the audio cache under the md5 of its url. */
    private static class LrcItem extends DownloadProgressHolder implements IDownloadItem {
        private final RingResItem mRing;

        LrcItem(RingResItem ring) {
            mRing = ring;
        }

        public String getId() {
            return mRing.id + "_lrc";
        }

        public String getDownloadUrl() {
            return mRing.lrc;
        }

        public String getDestFileSavePath() {
            return FolderMgr.getInstance().getAudioCacheDir();
        }

        public String getDestFileSaveName() {
            return MD5Helper.md5Encode(mRing.lrc) + ".lrc";
        }

        public File getCacheFile() {
            return new File(getDestFileSavePath(), getDestFileSaveName());
        }
    }
}
